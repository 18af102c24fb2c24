/*
 * Shows results for the keyword passed in the "keyword" extra as three GoodListFragment pages in a
 * ViewPager linked to a TabLayout. initView reads the extra into the edit field and calls
 * initData. initData builds the fragments, titles and tabs in the index order TYPE_COMPOSITE,
 * TYPE_PRICE, TYPE_SALES. Searching again does not restart the screen; it pushes the edited text
 * into every existing fragment through setSt.
 */
package zalravia.mall.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodPagerAdapter;
import zalravia.mall.fragment.GoodListFragment;

public class SeekResultActivity extends BZYBaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private ArrayList<GoodListFragment> fragmentList;
    /**
     * These values are the page positions and the indexes into the title list, and each is passed
     * to its fragment as the list type.
     */
    public static final int TYPE_COMPOSITE = 0,// 综合
            TYPE_PRICE = 1,// 价格
            TYPE_SALES = 2;// 销量
    private String keyword;
    private TextView search_key;
    private EditText keyword_et;


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_seek_result;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        onfindViewById(R.id.title_back).setOnClickListener(this);
        tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        keyword_et = (EditText) findViewById(R.id.keyword_et);
        // A limit of 3 covers both other pages, so all three fragments stay alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // The first keyword comes from the intent. Later searches come from keyword_et and never
        // update this field.
        keyword = getIntent().getStringExtra("keyword");
        keyword_et.setText("" + keyword);
        search_key = (TextView) findViewById(R.id.search_key);
        search_key.setOnClickListener(this);
        initData();
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        // Each fragment receives the same keyword and flags and differs only in its type constant.
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_COMPOSITE, keyword, true, false));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_PRICE, keyword, true, false));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_SALES, keyword, true, false));

        List<String> mTitles = new ArrayList<>();
        mTitles.add("默认");
        mTitles.add("最新");
        mTitles.add("最热");
        // Tabs are added in the same order as fragmentList, so tab i and page i share one title.
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(TYPE_COMPOSITE)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(TYPE_PRICE)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(TYPE_SALES)));
        GoodPagerAdapter adapter = new GoodPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Links the tabs to the pager once the adapter is set, so selecting a tab and swiping a
        // page stay in step.
        tabLayout.setupWithViewPager(mViewPager);

    }

    /**
     * Passes the new keyword to every fragment in list order through setSt. The fragments are not
     * rebuilt, and the text goes through unchecked, even when it is empty.
     */
    private void getData(String keyword) {

        for (int i = 0; i < fragmentList.size(); i++) {
            fragmentList.get(i).setSt(keyword);
        }
    }

    @Override
    public int getParentId() {
        return 0;
    }

    /**
     * Only logs the scrolled position. Selection and state changes do nothing here.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtil.debugE("onPageScrolled", position + "");
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;

            case R.id.search_key:
                // The current edit text is used as it stands, including empty text.
                String keyword = keyword_et.getText().toString();
                getData(keyword);
                break;
            default:
                break;
        }

    }
}
