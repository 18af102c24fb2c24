/*
 * Shows a flash-sale screen. One request fetches banner image paths and a list of time slots, then
 * fills a looping image banner and a tabbed pager with one fragment per slot. initData uses the
 * slot start times to find the slot now running, labels each tab as past, running or upcoming, and
 * selects the running one. onScroll pins a second tab strip so it sticks to the top of the visible
 * area once scrolling passes the first strip. Pull-to-refresh stops the banner timer, sets
 * isRefresh and repeats the request; isRefresh stops page selection from loading data until
 * initData has chosen a page.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.MyPagerAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.OrderBaseFragment;
import zalravia.mall.fragment.TimePurchaseFragment;
import zalravia.mall.model.PurchaseShopInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.MyScrollView2;
import zalravia.mall.view.MyViewPager;
import zalravia.mall.view.VerticalSwipeRefreshLayout;

public class TimePurchaseActivity extends BZYBaseActivity implements MyScrollView2.OnScrollListener, ViewPager.OnPageChangeListener {
    private VerticalSwipeRefreshLayout swipeLayout;
    private TabLayout tabLayout1;
    private MyViewPager mViewPager;
    private TabLayout tabLayout2;
    private MyScrollView2 scrollView;
    private MyPagerAdapter pagerAdapter;
    private List<OrderBaseFragment> fragmentList;
    private List<String> stringList;
    /**
     * Index of the slot on sale now; -1 when every slot is still in the future.
     */
    private int currentSaleTime;
    /**
     * Milliseconds from now until the slot start being checked; a positive value means that slot
     * has not started.
     */
    private long times;
    /**
     * True when the screen is launched with the isStart extra; leaving then opens MainActivity.
     */
    private boolean isStart;
    /**
     * Set while a refresh rebuilds the pages so that onPageSelected skips loading; cleared at the
     * end of initData or when the request fails.
     */
    private boolean isRefresh = false;
    private SwitchTask task;
    private TextView title_tv;
    private ViewPager mPicViewPager;
    private List<String> imgPath;
    private MyPicPagerAdapter picAdapter;
    private LinearLayout ll_point_container;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_time_purchase;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        isStart = getIntent().getBooleanExtra("isStart", false);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isStart) {
                    Intent intent = new Intent(TimePurchaseActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);

        mPicViewPager = (ViewPager) findViewById(R.id.mPicViewPager);
        ll_point_container = (LinearLayout) findViewById(R.id.ll_point_container);
        imgPath = new ArrayList<>();
        title_tv.setText("限时购");
        swipeLayout = onfindViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.title_bg);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(TimePurchaseActivity.this)) {
                    showToast(getResources().getString(R.string.net_err));
                    swipeLayout.setRefreshing(false);
                    isRefresh = false;
                } else {
                    // The banner timer is stopped before reloading, and initData starts it again.
                    if (task != null) {
                        task.stop();
                    }
                    isRefresh = true;
                    getFlashSale();
                    // The spinner is hidden at once, without waiting for the response.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        tabLayout1 = onfindViewById(R.id.tabLayout1);
        tabLayout2 = onfindViewById(R.id.tabLayout2);
        scrollView = onfindViewById(R.id.scrollView);
        scrollView.setOnScrollListener(this);
        mViewPager = onfindViewById(R.id.mViewPager);
        // Any relayout puts tabLayout2 back at its layout position, so the pinned offset is
        // applied again after each global layout.
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(scrollView.getScrollY());
            }
        });
        fragmentList = new ArrayList<>();
        stringList = new ArrayList<>();
        // The adapter holds the same two lists that initData clears and refills, so
        // notifyDataSetChanged is enough to show the new pages.
        pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager(), stringList, fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout2.setupWithViewPager(mViewPager);
        getFlashSale();
    }

    private void getFlashSale() {
        HashMap<String, String> params = new HashMap<>();
        // Request id 131 is sent with no parameters; only an err_code of "10000" reaches initData,
        // and any other code shows err_msg.
        MyHttpUtil.getInstance(this).getData(131, params, new ResultCallback<PurchaseShopInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                // Clearing isRefresh here lets page selection load data again after a failed
                // reload.
                isRefresh = false;
                showToast(getResources().getString(R.string.net_err));
            }

            @Override
            public void onResponse(PurchaseShopInfo response) {
                if (response.getErr_code().equals("10000")) {
                    initData(response.getResult());
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    private void initData(PurchaseShopInfo.PurchaseSale purchaseBean) {
        imgPath.clear();
        imgPath.addAll(purchaseBean.getLogo());
        // A new adapter is set so the banner rebuilds its pages from the refilled imgPath.
        picAdapter = new MyPicPagerAdapter();
        mPicViewPager.setAdapter(picAdapter);
        // One SwitchTask is reused across refreshes, and start clears any pending post so only one
        // cycle runs.
        if (task == null) {
            task = new SwitchTask();
        }
        task.start();

        fragmentList.clear();
        stringList.clear();
        // With every slot started, the last one is on.
        currentSaleTime = purchaseBean.getTimeList().size() - 1;
        long millionSeconds;//毫秒
        for (int i = 0; i < purchaseBean.getTimeList().size(); i++) {
            String str = purchaseBean.getTimeList().get(i).getDate();
            // Start times are read as GMT+8 whatever the device time zone is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            millionSeconds = 0;
            try {
                // If parsing fails, millionSeconds stays 0, so that slot counts as already
                // started.
                millionSeconds = sdf.parse(str).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            times = millionSeconds - System.currentTimeMillis();
            if (times > 0) {
                // The first slot still in the future ends the scan, and the one before it is the
                // running slot. Example: starts at 10:00, 12:00 and 14:00 checked at 13:00 stop at
                // i = 2 and give currentSaleTime = 1; if the first slot is in the future the
                // result is -1.
                currentSaleTime = i - 1;
                break;
            }
        }
        for (int i = 0; i < purchaseBean.getTimeList().size(); i++) {
            PurchaseShopInfo.PurchaseSale.TimeListBean bean = purchaseBean.getTimeList().get(i);
            fragmentList.add(TimePurchaseFragment.newInstance(bean.getTime_id(), bean.getDate(), bean.getEnd_time()));
            // Example with currentSaleTime = 1: tab 0 gets the started suffix, tab 1 the running
            // suffix and tab 2 the upcoming suffix; with -1 every tab is upcoming.
            if (currentSaleTime > i) {
                stringList.add(bean.getTime() + "\n已开抢");
            } else if (currentSaleTime == i) {
                stringList.add(bean.getTime() + "\n疯抢中");
            } else {
                stringList.add(bean.getTime() + "\n即将开始");
            }
        }
        pagerAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(this);
        // This selection happens while isRefresh is still true, so onPageSelected does not load
        // here; a value of -1 lands on the first page because ViewPager clamps negative indexes to
        // 0.
        mViewPager.setCurrentItem(currentSaleTime);
        isRefresh = false;
    }

    @Override
    public void onScroll(int scrollY) {
        //Math.max(a,b) : 取出a,b中的最大值
        int mBuyLayout2ParentTop = Math.max(scrollY, tabLayout1.getTop());
        // tabLayout2 follows tabLayout1 until the scroll passes it, then stays at the top of the
        // visible area. Example: with tabLayout1 at 400, scrollY 100 places it at 400 and scrollY
        // 600 places it at 600.
        tabLayout2.layout(0, mBuyLayout2ParentTop, tabLayout2.getWidth(), mBuyLayout2ParentTop + tabLayout2.getHeight());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Selections made during a refresh are ignored, including the one initData makes.
        if (!isRefresh) {
            // After 300 ms the selected page fetches its data and each neighbour gets onShow; the
            // bounds checks stop the first and last pages from reaching past the list.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //加载页面
                    if (position >= 1 && position < fragmentList.size()) {
                        fragmentList.get(position - 1).onShow();
                    }
                    fragmentList.get(position).getData();
                    if (position + 1 < fragmentList.size()) {
                        fragmentList.get(position + 1).onShow();
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner posts itself every 3 seconds, so the pending post is removed when the screen
        // is destroyed.
        if (task != null) {
            task.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With isStart set, MainActivity is opened before the default back handling runs.
            if (isStart) {
                Intent intent = new Intent(TimePurchaseActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Banner adapter that makes one ImageView per entry in imgPath and loads it from
     * Constant.ImageUrl followed by the path.
     */
    private class MyPicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgPath != null ? imgPath.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(TimePurchaseActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(TimePurchaseActivity.this)
                    .load(Constant.ImageUrl + imgPath.get(position))
                    .placeholder(R.mipmap.load_img)
                    .error(R.mipmap.load_img)
                    .into(iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page is the plain ImageView returned by instantiateItem, so removing that
            // object removes the page.
            container.removeView((View) object);
        }
    }

    /**
     * 实现ViewPager的无限循环
     */
    private class SwitchTask extends Handler implements Runnable {
        @Override
        public void run() {
            // Moves the banner forward one page, wrapping from the last page back to page 0, then
            // posts itself again, so it repeats every 3 seconds until stop is called.
            int item = mPicViewPager.getCurrentItem();
            if (item == mPicViewPager.getAdapter().getCount() - 1) {
                item = 0;
            } else {
                item++;
            }
            mPicViewPager.setCurrentItem(item);
            postDelayed(this, 3000);
        }

        public void start() {
            // Removing first stops repeated calls to start from stacking several cycles on the
            // same Handler.
            removeCallbacks(this);
            postDelayed(this, 3000);
        }

        public void stop() {
            removeCallbacks(this);
        }
    }
}
