package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * Web page with a title: terms of service, FAQ, and the links of ads and pushes. Extras:
 * "title_name" (the title), "url" (an absolute address, loaded as it is) and "isStart" (opened
 * from the splash ad, so back leads to MainActivity).
 */
public class TermsActivity extends BZYBaseActivity {

    private WebView mWebView;
    private boolean isStart;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        isStart = getIntent().getBooleanExtra("isStart", false);
        ((TextView) onfindViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title_name"));
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mWebView = (WebView) onfindViewById(R.id.web_view);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置WebView是否支持js
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true); // 启用DOM存储
        // Links and redirects stay inside this page instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without an address only a toast is shown and the page stays empty.
        if (TextUtils.isEmpty(url)) {
            showToast("获取失败");
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * From the splash ad there is no screen below this one, so MainActivity is opened first.
     */
    private void goBack() {
        if (isStart) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_terms;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
