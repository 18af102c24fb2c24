/*
 * Shows the merchant sign-up screen: a title bar whose back arrow finishes the activity, and a
 * WebView that loads the Settled address from the stored app config. The WebView is set to fit
 * wide pages to the screen and to run scripts with DOM storage before the address is loaded.
 */
package zalravia.mall.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import zalravia.mall.R;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.util.FanliUtil;

/**
 * 商家入驻: shows the merchant sign-up page, whose address is the app config's Settled.
 */
public class BusinessAdd2Activity extends BZYBaseActivity {

    private WebView mWebView;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("商家入驻");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) onfindViewById(R.id.web_view);
        // Overview mode and wide viewport together fit a wide page to the screen width, and the
        // single-column layout reflows its text.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置WebView是否支持js
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true); // 启用DOM存储
        // A plain WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The address comes from the stored app config. Without a config, only a toast is shown.
        AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(this);
        if (appConfig != null) {
            mWebView.loadUrl(appConfig.getSettled());
        } else {
            showToast("获取失败");
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_business_add2;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
