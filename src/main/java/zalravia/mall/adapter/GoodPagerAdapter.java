package zalravia.mall.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.fragment.GoodListFragment;

/**
 * Pages of goods lists (one GoodListFragment per sort order) with their tab titles.
 */
public class GoodPagerAdapter extends MyPagerAdapter {

    public GoodPagerAdapter(Context context, FragmentManager fm, List<String> mTitles, ArrayList<GoodListFragment> fragmentList) {
        super(context, fm, mTitles, fragmentList);
    }
}
