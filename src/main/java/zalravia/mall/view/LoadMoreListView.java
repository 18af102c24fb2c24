/*
 * Extends ListView with a footer row that loads more items when the user scrolls to the end or, in
 * one mode, taps the footer. refreshStatus drives it: onScroll calls doMore only in the normal
 * state, doMore moves to refreshing and calls the listener, and the caller must then call
 * doneMore, noMoreData or another status method to move on. It starts in nodata with the footer
 * hidden, so nothing loads until the caller sets a normal state.
 */
package zalravia.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.NetworkUtil;

import zalravia.mall.R;
import zalravia.mall.app.FanLiBaseApplication;

/**
 * 类描述: 带有加载更多的列表视图
 */
public class LoadMoreListView extends ListView implements OnScrollListener {


    Context mContext;
    /**
     * Optional extra listener; onScroll forwards every scroll callback to it before running its
     * own end check.
     */
    public MyOnScroll mMyOnScroll;
    LinearLayout footerLayout;
    ProgressBar _f_progressbar;
    TextView _f_textview;
    LinearLayout loading_ll;
    enum RefreshStatus {
        normal, /* 正常状态 */
        nodata, /* 没有更多数据 */
        refreshing /* 正在刷新 */
    }

    RefreshStatus refreshStatus = RefreshStatus.nodata;
    private OnLoadMoreListViewListener onLoadMoreListViewListener;
    /**
     * Footer taps start a load only while this is true; activateClickMoreRefresh sets it, and each
     * accepted tap clears it.
     */
    boolean whetherToClick = false;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initThis(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initThis(context);

    }

    public LoadMoreListView(Context context) {
        super(context);

        mContext = context;
        initThis(context);

    }

    /**
     * 初始化
     *
     * @param context
     */
    private void initThis(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer is added in the constructor, before any adapter can be set, and stays hidden
        // until a status method shows it.
        footerLayout = (LinearLayout) inflater.inflate(R.layout.x_list_view_footer, null);
        loading_ll = (LinearLayout) footerLayout.findViewById(R.id.loading_ll);
        this._f_progressbar = (ProgressBar) footerLayout.findViewById(R.id.x_list_view_footer_progress_bar);
        this._f_textview = (TextView) footerLayout.findViewById(R.id.x_list_view_footer_text);
        this.addFooterView(footerLayout);
        this.footerLayout.setVisibility(View.GONE);
        this.setOnScrollListener(this);
        this.footerLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets refreshing after activateMoreRefresh, which sets normal, so a scroll during
                // the load does not call the listener a second time.
                if (whetherToClick && (onLoadMoreListViewListener != null)) {
                    activateMoreRefresh();
                    refreshStatus = RefreshStatus.refreshing;
                    whetherToClick = false;
                    onLoadMoreListViewListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void onScroll(AbsListView l, int t, int oldl, int count) {
        LogUtil.debugE("(t + oldl)", (t + oldl) + "=" + count);
        LogUtil.debugE("Status", refreshStatus + "");
        if (mMyOnScroll != null) {
            mMyOnScroll.onScroll(l, t, oldl, count);
        }

        // The parameters are the first visible position, the visible count and the total count.
        // With first 7, 3 visible and 10 in total, the last row is on screen; the total includes
        // the footer.
        if ((t + oldl) == count) {// 当滑动到最后一个item时，继续下一页或者提示加载完了
            // Only the normal state reaches doMore; nodata and refreshing keep repeated scroll
            // callbacks from loading again.
            if (refreshStatus != RefreshStatus.nodata && refreshStatus != RefreshStatus.refreshing) {
                if (refreshStatus == RefreshStatus.normal) {
                    doMore();
                }
            }
        }

    }

    public void setMyOnScroll(MyOnScroll myOnScroll) {
        this.mMyOnScroll = myOnScroll;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    public void setOnLoadMoreListViewListener(OnLoadMoreListViewListener onLoadMoreListViewListener) {
        this.onLoadMoreListViewListener = onLoadMoreListViewListener;
    }

    /**
     * 执行加载更多
     */
    private void doMore() {
        loading_ll.setVisibility(View.VISIBLE);
        if (onLoadMoreListViewListener != null) {
            // When offline, the state stays normal and the footer shows the network error, yet the
            // listener is still called, and later scroll callbacks at the end call it again.
            if (!NetworkUtil.isNetworkAvailable(FanLiBaseApplication.getInstance())) {
                refreshStatus = RefreshStatus.normal;
                this._f_textview.setText(FanLiBaseApplication.getInstance().getResources().getString(R.string.net_err));
            } else {
                refreshStatus = RefreshStatus.refreshing;
                this._f_textview.setText("正在加载更多...");
            }

            onLoadMoreListViewListener.onLoadMore();
        }

    }

    /**
     * 加载更多执行完毕
     */
    public void doneMore() {
        // Returns to normal with the footer shown, which re-arms the scroll trigger for the next
        // page.
        loading_ll.setVisibility(View.VISIBLE);
        refreshStatus = RefreshStatus.normal;
        this.footerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 激活加载更多刷新
     */
    public void activateMoreRefresh() {
        refreshStatus = RefreshStatus.normal;
        this.footerLayout.setVisibility(View.VISIBLE);
        this._f_progressbar.setVisibility(View.VISIBLE);
        this._f_textview.setText("数据加载中...");
    }

    public void activateMoreRefresh(String msg) {
        refreshStatus = RefreshStatus.normal;
        this.footerLayout.setVisibility(View.VISIBLE);
        this._f_progressbar.setVisibility(View.VISIBLE);
        this._f_textview.setText(msg);
    }

    /**
     * Sets nodata so that scrolling never loads; only a footer tap, with a listener set, can start
     * the next load.
     */
    public void activateClickMoreRefresh(String msg) {
        whetherToClick = true;
        refreshStatus = RefreshStatus.nodata;
        this.footerLayout.setVisibility(View.VISIBLE);
        this._f_progressbar.setVisibility(View.GONE);
        this._f_textview.setText(msg);
    }


    /**
     * 没有更多数据
     */
    public void noMoreDataEmty() {
        // Hides the whole footer, unlike noMoreData, which keeps it with the no-data text and no
        // spinner.
        loading_ll.setVisibility(View.GONE);
        this.footerLayout.setVisibility(View.GONE);
        refreshStatus = RefreshStatus.nodata;
    }

    /**
     * 没有更多数据
     */
    public void noMoreData() {
        // Leaves footer visibility unchanged, so the text shows only if an earlier call made the
        // footer visible.
        refreshStatus = RefreshStatus.nodata;
        this._f_progressbar.setVisibility(View.GONE);
        this._f_textview.setText(mContext.getResources().getString(R.string.x_list_view_footer_text_no_data_default_text));
    }

    public interface MyOnScroll {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public interface OnLoadMoreListViewListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }
}
