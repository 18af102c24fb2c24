package zalravia.mall.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with a tab title each. Both lists are kept by reference and must
 * have the same length: a screen may fill them later and call notifyDataSetChanged.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private List<String> mTitles;
    private List<? extends Fragment> fragmentList;

    public MyPagerAdapter(Context context, FragmentManager fm, List<String> mTitles, List<? extends Fragment> fragmentList) {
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

    /**
     * The title shown by a TabLayout linked through setupWithViewPager.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
