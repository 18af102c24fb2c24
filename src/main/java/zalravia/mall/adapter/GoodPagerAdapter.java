package zalravia.mall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.fragment.GoodListFragment;

/**
 * Pages of goods lists (one GoodListFragment per sort order) with their tab titles.
 */
public class GoodPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<String> mTitles;
    private ArrayList<GoodListFragment> fragmentList;

    public GoodPagerAdapter(Context context, FragmentManager fm, List<String> mTitles, ArrayList<GoodListFragment> fragmentList) {
        super(fm);
        this.context = context;
        this.mTitles = mTitles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
