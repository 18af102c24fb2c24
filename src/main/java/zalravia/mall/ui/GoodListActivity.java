/*
 * Shows a result list as three pages of GoodListFragment, one per sort type, under a title taken
 * from the launching Intent. initView reads the extras first, because initData passes the "id" and
 * "isHome" values into every fragment; only then are the pages and tabs built. When launched with
 * "isStart" true, leaving by the back icon or the back key also starts MainActivity. A short
 * delayed task hides the soft keyboard after the screen is built.
 */
package zalravia.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodPagerAdapter;
import zalravia.mall.fragment.GoodListFragment;

//搜索列表页面
public class GoodListActivity extends BZYBaseActivity {


    private TabLayout tabLayout;
    private ViewPager mViewPager;
    public static final int TYPE_COMPOSITE = 0;//综合排序
    public static final int TYPE_PRICE = 1;//最新
    public static final int TYPE_SALES = 2;

    /**
     * isStart decides whether leaving goes to MainActivity; isHome is only forwarded to each
     * fragment.
     */
    private boolean isStart, isHome;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        isStart = getIntent().getBooleanExtra("isStart", false);
        ((ImageView)onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStart) {
                    Intent intent = new Intent(GoodListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    finish();
                }
            }
        });
        tabLayout = (TabLayout) onfindViewById(R.id.tab_layout);
        mViewPager = (ViewPager) onfindViewById(R.id.viewpager);
        // With three pages, no page has more than two neighbours on one side, so a limit of 3
        // keeps every page alive once created and switching tabs does not rebuild a list.
        mViewPager.setOffscreenPageLimit(3);

        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        isHome = getIntent().getBooleanExtra("isHome", false);
        ((TextView) onfindViewById(R.id.title_tv)).setText(title);
        initData();
        // The 100 ms sleep runs off the UI thread so the screen is not blocked; hideSoftInput then
        // goes through runOnUiThread because it touches the window.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideSoftInput();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A hide is requested only when isActive reports an active input target, using the decor
        // view's window token.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View view = getWindow().peekDecorView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘

        }

    }

    /**
     * Both are set from extras in initView before initData reads id.
     */
    private String title, id;
    private ArrayList<GoodListFragment> fragmentList;

    private void initData() {
        fragmentList = new ArrayList<>();
        // Fragments are added in the order of the TYPE_ constants, so page index equals sort type
        // and matches the title at the same index below.
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_COMPOSITE, id, false, isHome));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_PRICE, id, false, isHome));
        fragmentList.add(GoodListFragment.newInstance(this, TYPE_SALES, id, false, isHome));
        List<String> mTitles = new ArrayList<>();
        mTitles.add("默认");
        mTitles.add("最新");
        mTitles.add("最热");
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(mTitles.get(2)));
        GoodPagerAdapter adapter = new GoodPagerAdapter(this, getSupportFragmentManager(), mTitles, fragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // setupWithViewPager clears the TabLayout and refills it from the adapter, so the three
        // tabs added above are replaced by the adapter's titles.
        tabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 监听页面滑动时viewpager的变化
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void getData(String keywords) {
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_good_list;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Starts MainActivity on back only when isStart is set, then still passes the event to
            // the base class for its usual back handling.
            if (isStart) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
        }


        return super.onKeyDown(keyCode, event);
    }
}
