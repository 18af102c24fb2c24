/*
 * Shows a member's rebate earnings on one screen: a pie chart and a row of per-ratio badges for
 * yesterday, plus three totals and a line chart for one selected rebate series. The rebate series
 * list comes from a locally cached app config. When no config is cached, it is fetched from the
 * server. setRebateSeries turns the series list into selectable ratio buttons and loads the page
 * for the current position. getYesterdayEarnings feeds the pie chart and setYestarday when an
 * account is set; otherwise both show a logged-out state. onShow and pull-to-refresh run the same
 * sequence, and the spinner is stopped by the earnings-page or config request.
 */
package zalravia.mall.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.privomex.framework.base.BaseFragment;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.jn.chart.charts.LineChart;
import com.jn.chart.data.Entry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.xutils.common.util.DensityUtil;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.MidRebateInfo;
import zalravia.mall.model.MidYesterday;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.LineChartManager;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.PieChartManagement;
import zalravia.mall.util.StatusBarUtil;

public class MiddleEarningFragment extends BaseFragment implements View.OnClickListener {

    private SwipeRefreshLayout swipeLayout; //下拉刷新控件

    private LineChart chart; //外部用于显示图表的大View

    private ScrollView mPullScrollView;

    private PieChart mChart;


    private ArrayList<String> xValues; //横坐标值
    private ArrayList<Entry> yValue; //第1组纵坐标值

    /**
     * Index into the config's rebate series list of the selected series; it survives refreshes, so
     * setRebateSeries reloads and highlights the same entry.
     */
    private int position = 0;
    /**
     * Ratio buttons built by setRebateSeries in series order, so list index, view tag and series
     * index all match for setRestColor.
     */
    private List<TextView> mViews;
    private LinearLayout mid_login_ll;
    /**
     * Last known app config, read from the local cache or replaced when getAppConfig succeeds; the
     * pie chart and setYestarday use it to list rebate ratios.
     */
    private AppConfigInfo.AppConfigbean appConfig;
    private LinearLayout mid_add_yesterday;
    private LinearLayout mid_num_ll;
    private LinearLayout mid_earnings_ll;
    private LinearLayout mid_rebate;
    private TextView mid_tv1;
    private TextView mid_tv2;
    private TextView mid_tv3;
    private LinearLayout check_yesterday_ll;
    private LinearLayout flower_ll;
    private RelativeLayout mid_entry_rl;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_middle_earning;
    }


    /**
     * Runs each time the fragment is shown: it uses the cached config if present, otherwise
     * requests it, and always reloads yesterday's earnings.
     */
    @Override
    public void onShow() {
        StatusBarUtil.setColor(getActivity(), 0xfd645d, 1);
        appConfig = FanliUtil.getAppConfig(getContext());
        if (appConfig != null) {
            setRebateSeries(appConfig);
        } else {
            getAppConfig();
        }
        getYesterdayEarnings();

    }

    @Override
    public String setTitleString() {
        return "1";
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(getActivity(), 0xfd645d, 1);
        setVisibleTitleLayout(true);

        xValues = new ArrayList<>();
        yValue = new ArrayList<>();

        mid_entry_rl = (RelativeLayout) onfindViewById(R.id.mid_entry_rl);
        mChart = (PieChart) onfindViewById(R.id.chart1);
        mid_login_ll = (LinearLayout) onfindViewById(R.id.mid_login_ll);
        mid_login_ll.setOnClickListener(this);
        mPullScrollView = (ScrollView) onfindViewById(R.id.mPullScrollView);
        swipeLayout = (SwipeRefreshLayout) onfindViewById(R.id.swipeLayout);
        mid_num_ll = (LinearLayout) onfindViewById(R.id.mid_num_ll);
        mid_num_ll.setOnClickListener(this);
        mid_earnings_ll = (LinearLayout) onfindViewById(R.id.mid_earnings_ll);
        mid_earnings_ll.setOnClickListener(this);
        mid_rebate = (LinearLayout) onfindViewById(R.id.mid_rebate);
        mid_add_yesterday = (LinearLayout) onfindViewById(R.id.mid_add_yesterday);
        mViews = new ArrayList<>();

        mid_tv1 = (TextView) onfindViewById(R.id.mid_tv1);
        mid_tv2 = (TextView) onfindViewById(R.id.mid_tv2);
        mid_tv3 = (TextView) onfindViewById(R.id.mid_tv3);

        chart = (LineChart) onfindViewById(R.id.chart);

        //查看今日收益和昨日金花收益
        check_yesterday_ll = (LinearLayout) onfindViewById(R.id.check_yesterday_ll);
        flower_ll = (LinearLayout) onfindViewById(R.id.flower_ll);
        check_yesterday_ll.setOnClickListener(this);
        flower_ll.setOnClickListener(this);

        swipeLayout.setColorSchemeResources(R.color.color_top);

        // Pull-to-refresh is enabled only while the scroll view sits at scrollY 0, so scrolling
        // back up inside the content does not start a refresh.
        if (mPullScrollView != null) {
            mPullScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeLayout != null) {
                        swipeLayout.setEnabled(mPullScrollView.getScrollY() == 0);
                    }

                }
            });
        }

        // Refresh repeats the onShow sequence; the spinner is cleared by the earnings-page
        // request's onAfter or by the config request's error.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                appConfig = FanliUtil.getAppConfig(getContext());
                if (appConfig != null) {
                    setRebateSeries(appConfig);
                } else {
                    getAppConfig();
                }
                getYesterdayEarnings();
            }
        });


        // The screen starts in the logged-out state until getYesterdayEarnings answers; the
        // trailing "0" fills the slot that otherwise gets the total member flower count.
        appConfig = FanliUtil.getAppConfig(getContext());
        mid_login_ll.setVisibility(View.VISIBLE);
        PieChartManagement.initPieChart(getContext(), mChart, null, "登录后再查看", appConfig, "0");
        setYestarday(null);

    }


    //返回昨天的昨天金花
    public void getYesterdayEarnings() {
        // Without an account no request is made, and the logged-out pie chart and badge row are
        // shown.
        if (Constant.account == null) {
            mid_login_ll.setVisibility(View.VISIBLE);
            PieChartManagement.initPieChart(getContext(), mChart, null, "登录后再查看", appConfig, "0");
            setYestarday(null);
        } else {
            // The request is keyed by the account's mid; a network error resets the view to the
            // same logged-out state.
            HashMap<String, String> params = new HashMap<>();
            params.put("mid", Constant.account.getResult().getMid());
            MyHttpUtil.getInstance(getContext()).getData(127, params, new ResultCallback<MidYesterday>() {
                @Override
                public void onError(Call call, Exception e) {

                    mid_login_ll.setVisibility(View.VISIBLE);
                    PieChartManagement.initPieChart(getContext(), mChart, null, "登录后再查看", appConfig, "0");
                    setYestarday(null);
                }

                @Override
                public void onResponse(MidYesterday response) {
                    // Code 10000 hides the login prompt and fills the pie chart with the record
                    // list, total earnings and flower count. Code 10032 clears the stored account,
                    // returns to the logged-out view and shows a toast. Any other code only shows
                    // the server message and leaves the view as it was.
                    if (response.getErr_code().equals("10000")) {

                        mid_login_ll.setVisibility(View.GONE);
                        PieChartManagement.initPieChart(getContext(), mChart, response.getResult().getRebate_record(), response.getResult().getTotal_earnings(), appConfig, response.getResult().getTotal_member_flowers());
                        setYestarday(response.getResult().getRebate_record());
                    } else if (response.getErr_code().equals("10032")) {
                        Constant.account = null;
                        mid_login_ll.setVisibility(View.VISIBLE);
                        PieChartManagement.initPieChart(getContext(), mChart, null, "登录后再查看", appConfig, response.getResult().getTotal_member_flowers());
                        setYestarday(null);
                        showToast(response.getErr_msg());
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }


    }

    /**
     * Stores position as the selection and loads that series' totals and chart data by its id, so
     * position must be a valid index into the series list. Nothing is requested while appConfig is
     * null. On error the three totals are blanked and the chart is replaced by its placeholder.
     */
    public void getEarningsPage(int position) {
        this.position = position;
        if (appConfig != null) {
            List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = appConfig.getRebateSeries();
            HashMap<String, String> params = new HashMap<>();
            params.put("rebate_id", rebateSeries.get(position).getId());
            MyHttpUtil.getInstance(getContext()).getData(126, params, new ResultCallback<MidRebateInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                    mid_tv1.setText("");
                    mid_tv2.setText("");
                    mid_tv3.setText("");
                    setLineData(null);
                }

                @Override
                public void onAfter() {
                    // Stops the spinner started by a pull-to-refresh, since refresh ends with this
                    // request when a config exists.
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public void onResponse(MidRebateInfo response) {
                    if (response.getErr_code().equals("10000")) {
                        mid_tv1.setText(response.getResult().getTotal_amount());
                        mid_tv2.setText(response.getResult().getTotal_people_num());
                        mid_tv3.setText(response.getResult().getTotal_flower_num() + "");
                        setLineData(response.getResult().getRebate_list());
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }

    }

    //添加表格数据
    public void setLineData(List<MidRebateInfo.MidReBean.RebateListBean> mDatas) {

        // A null or empty list hides the chart and shows the placeholder layout instead.
        if (mDatas == null || mDatas.size() == 0) {
            chart.setVisibility(View.GONE);
            mid_entry_rl.setVisibility(View.VISIBLE);
        } else {

            // The shared axis lists are cleared first so a reload never appends to the previous
            // series.
            xValues.clear();
            yValue.clear();
            if (mDatas != null && mDatas.size() > 0) {

                for (int i = 0; i < mDatas.size(); i++) {
                    // The x label is the time text after its first '-', e.g. "ab-cd-ef" gives
                    // "cd-ef". Without a '-', indexOf returns -1, the start becomes 0 and the
                    // whole string is kept. Each y entry is the parsed flower count at x position
                    // i.
                    int index = mDatas.get(i).getTime().indexOf("-") + 1;
                    xValues.add(mDatas.get(i).getTime().substring(index, mDatas.get(i).getTime().length()));
                    yValue.add(new Entry(Float.valueOf(mDatas.get(i).getActual_num_flower()), i));

                }
            }
            chart.setVisibility(View.VISIBLE);
            mid_entry_rl.setVisibility(View.GONE);
            LineChartManager.initDoubleLineChart(getContext(), chart, xValues, yValue);
        }

    }

    /**
     * Gives the button at position the yellow background and white text and resets every other
     * button to the normal style; a position outside the list leaves all buttons normal.
     */
    public void setRestColor(int position) {
        for (int i = 0; i < mViews.size(); i++) {
            TextView textView = mViews.get(i);
            if (position == i) {
                textView.setBackgroundResource(R.drawable.btn_bg_yellow);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.btn_shape);
                textView.setTextColor(getResources().getColor(R.color.text_normal_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mid_login_ll:
                // Tapping the login prompt opens the login screen.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                break;
        }
    }

    //请求返利比例
    public void getAppConfig() {
        // Fetches the app config with no parameters. On success it caches the result through
        // FanliUtil, stores it in appConfig, and builds the ratio buttons if it is non-null. An
        // error only stops the refresh spinner.
        HashMap<String, String> param = new HashMap<String, String>();
        MyHttpUtil.getInstance(getContext()).getData(118, param, new ResultCallback<AppConfigInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(AppConfigInfo response) {

                if (response.getErr_code().equals("10000")) {

                    AppConfigInfo.AppConfigbean bean = response.getResult();
                    FanliUtil.savaAppConfig(getContext(), bean);
                    appConfig = bean;
                    if (bean != null) {
                        setRebateSeries(bean);
                    }
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    public void setRebateSeries(AppConfigInfo.AppConfigbean appConfig) {

        // The container and mViews are both cleared so repeated calls rebuild the row instead of
        // duplicating buttons.
        mid_rebate.removeAllViews();
        mViews.clear();
        List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = appConfig.getRebateSeries();
        if (rebateSeries != null && rebateSeries.size() > 0) {
            // With a non-empty series list, the page for the current position is requested before
            // the buttons are built.
            getEarningsPage(position);

            for (int i = 0; i < rebateSeries.size(); i++) {
                AppConfigInfo.AppConfigbean.RebateSeriesBean rebateSeriesBean = rebateSeries.get(i);
                TextView view = new TextView(getContext());
                view.setTag(i);
                view.setGravity(Gravity.CENTER);
                view.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));

                view.setText(rebateSeriesBean.getRebate_ratio() + "%");
                view.setBackgroundResource(R.drawable.btn_shape);
                // Each button carries its series index as a tag; a tap highlights that button and
                // loads that series.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRestColor((int) v.getTag());
                        getEarningsPage((int) v.getTag());
                    }
                });

                // Each button is 60dp wide, and every button after the first gets a 10dp left
                // margin.
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    ((LinearLayout.LayoutParams) layoutParams).leftMargin = DensityUtil.dip2px(10);
                }
                mid_rebate.addView(view, layoutParams);
                mViews.add(view);
                // The highlight is reapplied after each add so the button at position is marked as
                // soon as it exists.
                setRestColor(position);
            }
        }
    }

    //设置昨日返利金额
    public void setYestarday(List<MidYesterday.MidRoundBean.RebateRecordBean> bean) {
        // With a record list, the loop stops at the first non-zero rebate_money; only when every
        // entry is zero does it show the prompt text and return. E.g. amounts 0, 0 reach the last
        // index while still zero and show the prompt, while amounts 0, 5 break at index 1 and fall
        // through to the badges. An empty list skips the loop.
        if (bean != null) {

            for (int i = 0; i < bean.size(); i++) {
                if (Double.valueOf(bean.get(i).getRebate_money()) != 0) {//判断返利金额是否为零
                    break;
                } else {
                    if (i == bean.size() - 1) {
                        mid_add_yesterday.removeAllViews();
                        TextView view = new TextView(getContext());
                        view.setText("赶紧去消费领取金花奖励~");
                        mid_add_yesterday.addView(view);
                        return;
                    }
                }
            }
        }
        // For a null list, an empty list, or any non-zero amount, one badge per configured ratio
        // is drawn. Nothing is added when appConfig or its series list is missing.
        mid_add_yesterday.removeAllViews();

        if (appConfig != null) {
            List<AppConfigInfo.AppConfigbean.RebateSeriesBean> rebateSeries = appConfig.getRebateSeries();
            if (rebateSeries != null && rebateSeries.size() > 0) {

                for (int i = 0; i < rebateSeries.size(); i++) {
                    AppConfigInfo.AppConfigbean.RebateSeriesBean rebateSeriesBean = rebateSeries.get(i);

                    LinearLayout lay = new LinearLayout(getContext());
                    lay.setGravity(Gravity.CENTER);
                    lay.setOrientation(LinearLayout.HORIZONTAL);

                    TextView tv = new TextView(getContext());
                    tv.setText(rebateSeriesBean.getRebate_ratio() + "%");
                    ViewGroup.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) tvParams).leftMargin = DensityUtil.dip2px(5);

                    ImageView iv = new ImageView(getContext());

                    // The icon is picked by substring match on the ratio text, checked in the
                    // order 88, 66, 44, 22; a ratio containing none of these keeps an ImageView
                    // with no image.
                    if (rebateSeriesBean.getRebate_ratio().contains("88")) {
                        iv.setImageResource(R.drawable.shape_mid_e_bg);
                    } else if (rebateSeriesBean.getRebate_ratio().contains("66")) {
                        iv.setImageResource(R.drawable.shape_mid_s_bg);
                    } else if (rebateSeriesBean.getRebate_ratio().contains("44")) {
                        iv.setImageResource(R.drawable.shape_mid_f_bg);
                    } else if (rebateSeriesBean.getRebate_ratio().contains("22")) {
                        iv.setImageResource(R.drawable.shape_mid_t_bg);
                    }
                    lay.addView(iv);
                    lay.addView(tv, tvParams);
                    // Badges after the first are spaced with a 20dp left margin.
                    ViewGroup.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        ((LinearLayout.LayoutParams) llParams).leftMargin = DensityUtil.dip2px(20);
                    }


                    mid_add_yesterday.addView(lay, llParams);
                }

            }
        }
    }


}
