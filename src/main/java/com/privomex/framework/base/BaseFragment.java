/*
 * Fragment counterpart of BaseActivity. It builds the same title bar, optional bottom bar and
 * switchable four-panel content area around a subclass layout, with a FragmentTitleLayout as the
 * title. onCreateView runs initContentView, initLayout, initView and onShow in that order, then
 * returns the root. The panels and the root are kept across repeated onCreateView calls, while
 * activity is refreshed from getActivity on each call.
 */
package com.privomex.framework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privomex.framework.R;
import com.privomex.framework.impl.BaseFragmentImpl;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.view.FragmentTitleLayout;
import com.privomex.framework.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends BaseFragmentImpl {
    /**
     * Set from getActivity in initContentView, so the host must be a BaseActivity or that cast
     * throws.
     */
    protected BaseActivity activity = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private RelativeLayout mainLayout;
    protected DisplayImageOptions options;

    /**
     * Same ids as BaseActivity. They resolve within each class's own root layout.
     */
    public static final int BOTTOM_ID = 100010;
    public static final int TOP_ID = 100011;


    private View mContentView;
    private View mErrorView;
    private View mLoadingView;
    private View mNetErrorView;
    private View mShowContentView;

    private View bottom_view;
    private FragmentTitleLayout top_view;
    private ActivityStackUtil activityStackUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panels must exist before initLayout inserts the subclass layout into them. initView
        // and onShow run after the tree is built.
        initContentView();
        initLayout();
        initView();
        onShow();
        return mainLayout;
    }

    private void initContentView() {
        activity = (BaseActivity) getActivity();
        // Panels are inflated only once. Later calls refresh only activity.
        if (mContentView != null) return;
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.content_view, null);
        mShowContentView = mContentView.findViewById(R.id.content_layout);
        mErrorView = mContentView.findViewById(R.id.error_layout);
        mLoadingView = mContentView.findViewById(R.id.loading_layout);
        mNetErrorView = mContentView.findViewById(R.id.neterror_layout);
    }

    private void initLayout() {
        // Built once, so later onCreateView calls return the same root.
        if (mainLayout == null) {
            //根布局
            View temp;
            if (getFragmentLayout() == 0) {
                temp = new RelativeLayout(activity);
                if (top_view == null) {

                }
            } else {

                temp = LayoutInflater.from(activity).inflate(getFragmentLayout(), null);
            }
            mainLayout = new RelativeLayout(activity);

            top_view = new FragmentTitleLayout(activity);   //创建头部布局
            //添加头部布局
            if (setOwnTitleLayoutId() != 0) {
                top_view.setOwnTitleLayoutId(setOwnTitleLayoutId());
                top_view.initViewById();
            }
            top_view.setId(TOP_ID);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mainLayout.addView(top_view, lp);

            //添加底部布局
            if (setBottomView() != null) {
                bottom_view = setBottomView();
                bottom_view.setId(BOTTOM_ID);
                RelativeLayout.LayoutParams BottomViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                BottomViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                mainLayout.addView(bottom_view, BottomViewLP);
            }

            //添加ContentView
            RelativeLayout.LayoutParams ContentViewLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Places the content between the title bar and the optional bottom bar.
            ContentViewLP.addRule(RelativeLayout.BELOW, top_view.getId());
            if (bottom_view != null) {
                ContentViewLP.addRule(RelativeLayout.ABOVE, bottom_view.getId());
            }
            //child Contentlayout
            LinearLayout.LayoutParams temParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ((LinearLayout) mShowContentView).addView(temp, temParams);
            //添加到mainlayout
            mainLayout.addView(mContentView, ContentViewLP);
        }
    }

    private LoadingDialog loadingDialog;    //加载对话框

    public void showLoadDialog() {
        if (loadingDialog == null) {
            // Uses the host activity as the dialog context, so onCreateView must have run first.
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    public void dismissLoadDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public static enum ShowLayout {
        ERRORLAYOUT, LOADINGLAYOUT, CONTENTLAYOUT, NETERRORLAYOUT
    }

    /**
     * 做view的显示和隐藏
     */
    public void showLayout(ShowLayout layout) {
        // Hides every panel and then shows the selected one, which leaves exactly one visible.
        getmShowContentView().setVisibility(View.GONE);
        getmErrorView().setVisibility(View.GONE);
        getmLoadingView().setVisibility(View.GONE);
        getmNetErrorView().setVisibility(View.GONE);
        switch (layout) {
            case ERRORLAYOUT:
                getmErrorView().setVisibility(View.VISIBLE);
                break;

            case CONTENTLAYOUT:
                getmShowContentView().setVisibility(View.VISIBLE);
                break;
            case LOADINGLAYOUT:
                getmLoadingView().setVisibility(View.VISIBLE);
                break;
            case NETERRORLAYOUT:
                getmNetErrorView().setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 在继承了的Fragment直接可以调用的主viewfindViewById()
     */
    public View onfindViewById(int id) {
        // Searches the entire root view. It fails before initLayout has run.
        return mainLayout.findViewById(id);
    }

    public View getmShowContentView() {
        return mShowContentView;
    }

    public View getmLoadingView() {
        return mLoadingView;
    }

    public View getmErrorView() {
        return mErrorView;
    }

    public View getmNetErrorView() {
        return mNetErrorView;
    }

    public abstract void initView();

    @Override
    public View setBottomView() {
        return null;
    }

    public int setOwnTitleLayoutId() {
        return 0;
    }

    public FragmentTitleLayout getTitleLayout() {
        return top_view;
    }

    public void setVisibleTitleLayout(boolean isVisible) {
        // Passing true sets the title bar GONE and passing false sets it VISIBLE.
        if (isVisible) {
            top_view.setVisibility(View.GONE);
        } else {
            top_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左边的自定义布局
     */
    public void setLeftCustomView(String str, View.OnClickListener clickListener) {
        top_view.setLeftCustomView(str, clickListener);
    }

    public void showToast(String str) {
        // Uses the application context of activity, which is null until onCreateView has run.
        Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置Title右边的自定义布局
     */
    public void setRightCustomView(String str, View.OnClickListener clickListener) {
        top_view.setRightCustomView(str, clickListener);
    }

    /**
     * 设置左边的自定义布局
     */
    public void setLeftCustomView(int imageView, View.OnClickListener clickListener) {
        top_view.setLeftCustomView(imageView, clickListener);
    }

    /**
     * 设置Title右边的自定义布局
     */
    public void setRightCustomView(int imageView, View.OnClickListener clickListener) {
        top_view.setRightCustomView(imageView, clickListener);
    }
}
