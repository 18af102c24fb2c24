/*
 * Base for activities that wraps a subclass layout in a screen with a title bar on top, an
 * optional bottom bar and a content area. The content area can switch between content, loading,
 * error and network-error panels. onCreate calls setWindow, builds image options, inflates the
 * shared content_view panels and pushes the activity onto ActivityStackUtil, then sets the root
 * from initLayout and only then calls the subclass's initView. onDestroy pops the activity, resume
 * and pause are forwarded to MobclickAgent, and showData runs on every resume.
 */
package com.privomex.framework.base;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privomex.framework.R;
import com.privomex.framework.impl.BaseActivityImpl;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.view.ActivityTitleLayout;
import com.privomex.framework.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 带标题栏的Activity基类
 */
public abstract class BaseActivity extends BaseActivityImpl {

    /**
     * Serves as the Context for inflation and for the views built in initContentView and
     * initLayout.
     */
    private BaseActivity activity = this;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    private RelativeLayout mainLayout;

    /**
     * Fixed ids given to the bottom and title views so that the content area's RelativeLayout
     * BELOW/ABOVE rules can refer to them. BaseFragment uses the same values.
     */
    public static final int BOTTOM_ID = 100010;
    public static final int TOP_ID = 100011;

    /**
     * Root inflated from content_view. The four fields after it are its child panels, and
     * showLayout toggles them.
     */
    private View mContentView;
    private View mErrorView;
    private View mLoadingView;
    private View mNetErrorView;
    private View mShowContentView;

    private View bottom_view;
    private ActivityTitleLayout top_view;
    private ActivityStackUtil activityStackUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWindow();
        initImageLoader();
        activity = this;
        // Must come before initLayout, which adds the subclass layout into mShowContentView and
        // attaches mContentView. initView runs after setContentView so that subclasses can find
        // views through onfindViewById.
        initContentView();
        setContentView(initLayout());
        initView();
    }

    public abstract void initView();

    /**
     * 设置窗口，子类可重写
     */
    public void setWindow() {
    }


    public ActivityTitleLayout getTitleLayout() {
        return top_view;
    }

    public int setTitleLayoutBg() {
        return 0;
    }

    public String setTitleString() {
        return null;
    }

    public int setTitleStrColor() {
        return 0;
    }

    @Override
    public View setBottomView() {
        return null;
    }

    /**
     * Passing true sets the title bar GONE and passing false makes it VISIBLE.
     */
    public void setVisibleTitleLayout(boolean isVisible) {
        if (isVisible) {
            top_view.setVisibility(View.GONE);
        } else {
            top_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 使用自定义的布局
     */
    public int setOwnTitleLayoutId() {
        return 0;
    }

    /**
     * 设置左边的自定义布局
     */
    public void setLeftCustomView(String str, View.OnClickListener clickListener) {
        // top_view is created in initLayout during onCreate, so these title delegates can be used
        // only after onCreate has run.
        top_view.setLeftCustomView(str, clickListener);
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // On ACTION_DOWN, this only logs whether the touch fell outside the focused EditText.
            // The event always goes on to super, so nothing is consumed here.
            Log.i("info", "*****" + isShouldHideKeyboard(v, ev) + "****");
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares touch coordinates with the EditText's window bounds. Example: at window position
     * (100,200) with size 300x80, the bounds are 100<x<400 and 200<y<280, so a touch at (50,250)
     * returns true. A null or non-EditText view returns false.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化内容视图并将当前Activity入栈
     */
    private void initContentView() {
        // Inflated with no parent, so the layout params come from the ContentViewLP that
        // initLayout supplies when it adds this view.
        mContentView = LayoutInflater.from(activity).inflate(R.layout.content_view, null);
        mShowContentView = mContentView.findViewById(R.id.content_layout);
        mErrorView = mContentView.findViewById(R.id.error_layout);
        mLoadingView = mContentView.findViewById(R.id.loading_layout);
        mNetErrorView = mContentView.findViewById(R.id.neterror_layout);

        activityStackUtil = ActivityStackUtil.getInstance();
        // Balanced by popActivity in onDestroy.
        activityStackUtil.pushActivity(this);
    }

    //初始化ImageLoader
    private void initImageLoader() {
        // Used by LoadImage and LoadImageNoMatrix. Both an empty URI and a failed load show
        // R.drawable.loading.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.loading)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading)       // 设置图片加载/解码过程中错误时候显示的图片
                .build();                               // 创建配置过得DisplayImageOption对象

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);    //统计时长
        // Called on every resume, including the first one right after onCreate, so subclasses can
        // refresh data here.
        showData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void showData() {


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStackUtil.popActivity(this);
    }

    /**
     * 加载带头部和底部的布局
     */
    private View initLayout(){
        // Built only once. Later calls return the same mainLayout. When getActivityLayout()
        // returns 0, an empty RelativeLayout stands in for the subclass layout.
        if (mainLayout == null) {
            //根布局
            View temp;
            if (getActivityLayout() == 0) {
                temp = new RelativeLayout(activity);
                if (top_view == null) {

                }
            } else {
                temp = LayoutInflater.from(activity).inflate(getActivityLayout(), null);
            }
            mainLayout = new RelativeLayout(activity);

            top_view = new ActivityTitleLayout(activity);   //创建头部布局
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
            // The content fills the space below the title and, when a bottom view exists, above
            // it. The ids must already be set for these rules to resolve.
            ContentViewLP.addRule(RelativeLayout.BELOW, top_view.getId());
            if (bottom_view != null) {
                ContentViewLP.addRule(RelativeLayout.ABOVE, bottom_view.getId());
            }
            //child Contentlayout
            LinearLayout.LayoutParams temParams = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // These checks only log, and execution goes on to the cast below either way. That cast
            // needs content_layout to be a LinearLayout.
            if(temp==null){
                LogUtil.debugE("temp","为空");
            }else if(mShowContentView==null){
                LogUtil.debugE("mShowContentView", "mShowContentView为空");
            }
            ((LinearLayout) mShowContentView).addView(temp, temParams);
            //添加到mainlayout
            mainLayout.addView(mContentView, ContentViewLP);
        }
        return mainLayout;
    }

    public  static  enum ShowLayout {
        ERRORLAYOUT, LOADINGLAYOUT, CONTENTLAYOUT, NETERRORLAYOUT
    }

    private LoadingDialog loadingDialog;    //加载对话框

    /**
     * Creates the dialog lazily. dismissLoadDialog drops the instance, so the next show builds a
     * fresh one.
     */
    public void showLoadDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press finishes the activity directly, and returning true keeps super from
        // handling it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void LoadImageUrl(String url, ImageView iv) {
        // Uses the default display options set in MyApplication, not the options field.
        getImageLoader().displayImage(url, iv);
    }

    public void LoadImage(String url, ImageView iv) {
        // After loading, the bitmap is copied through an identity matrix (scale 1,1), so the copy
        // keeps its size. The ImageView's layout size is then set to that pixel size, so a 640x480
        // image makes the view 640x480 px. The view must already have layout params.
        getImageLoader().displayImage(url, iv, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && view != null && (loadedImage.getWidth() >= 0) && (loadedImage.getHeight() >= 0)) {
                    ImageView img = (ImageView) view;
                    // 创建操作图片用的matrix对象
                    Matrix matrix = new Matrix();
                    // 图片缩放比例
                    float scaleWidth = 1f;
                    float scaleHeight = 1f;
                    // 缩放图片动作
                    matrix.postScale(scaleWidth, scaleHeight);
                    // 创建新的图片
                    Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0,
                            loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                    //修改view的宽高
                    ViewGroup.LayoutParams lp = img.getLayoutParams();
                    lp.width = resizeBmp.getWidth();
                    lp.height = resizeBmp.getHeight();
                    img.setLayoutParams(lp);
                    img.setImageBitmap(resizeBmp);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    public void LoadImageNoMatrix(String url, ImageView iv) {
        // Like LoadImage, but the view's layout size is left unchanged. Only a copy of the bitmap
        // is set.
        getImageLoader().displayImage(url, iv, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null && view != null && (loadedImage.getWidth() >= 0) && (loadedImage.getHeight() >= 0)) {
                    ImageView img = (ImageView) view;
                    // 创建新的图片
                    Bitmap resizeBmp = Bitmap.createBitmap(loadedImage, 0, 0,
                            loadedImage.getWidth(), loadedImage.getHeight(), null, true);
                    img.setImageBitmap(resizeBmp);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Hides all four panels first and then shows the chosen one, so exactly one panel is visible
     * afterwards. initContentView must already have run.
     */
    public void showLayout(ShowLayout layout) {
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

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 在继承了的Activity直接可以调用的主viewfindViewById()
     */

    public <T extends View> T onfindViewById(int id) {
        // Searches the whole root, including the title, bottom and content views. It fails before
        // initLayout has built mainLayout.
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
}
