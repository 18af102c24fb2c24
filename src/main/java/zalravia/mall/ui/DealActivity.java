/*
 * Shows the user agreement in a WebView whose address comes from the app config read by FanliUtil.
 * When no config is found, a toast is shown and nothing loads; the back icon in the title bar
 * closes the screen.
 */
package zalravia.mall.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import zalravia.mall.R;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.HttpUrl;

/**
 * 用户协议
 */
public class DealActivity extends BZYBaseActivity implements HttpUrl {

    private WebView mWebView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("用户协议");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        mWebView = (WebView) onfindViewById(R.id.content_tv);
        // Overview mode with a wide viewport scales the page to the screen width, and
        // SINGLE_COLUMN lays text out in one column.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setHorizontalScrollBarEnabled(true);// 设置水平滚动条是否显示
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置WebView是否支持js
        // Lets page scripts open new windows without a user gesture.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许js自动打开窗口
        mWebView.getSettings().setDomStorageEnabled(true); // 启用DOM存储
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB limit for the application cache.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(this);
        // A null config is the only failure case handled; the URL from getAgreements is loaded as
        // given.
        if (appConfig != null) {
            mWebView.loadUrl(appConfig.getAgreements());
        } else {
            showToast("获取失败");
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_deal;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
