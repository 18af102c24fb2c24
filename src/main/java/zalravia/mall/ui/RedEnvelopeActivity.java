/*
 * Shows a red-envelope page in a WebView and lets that page open a share menu for WeChat friends,
 * WeChat Moments, QQ and Qzone. findView builds the page URL and the share URL from the app
 * config, the member id and an MD5 of "Redenvelopes" plus that id. It also decodes the share
 * bitmap and stores a file copy of it for the QQ shares. checkWebViewUrl probes the page URL off
 * the UI thread and loads it only on HTTP 200. The page calls myObj.fun1FromAndroid to open
 * ShareGoodsPopupWindow, and each ShareSDK share reports back through onComplete, onError or
 * onCancel as a toast.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.privomex.framework.utils.FileUtil;
import com.privomex.framework.utils.MD5Util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import zalravia.mall.R;
import zalravia.mall.callback.OnShareChoseMethodsListener;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.popupwindows.ShareGoodsPopupWindow;
import zalravia.mall.util.FanliUtil;

/**
 * 可以选择分享到微信、朋友圈、qq好友跟qq空间
 */
public class RedEnvelopeActivity extends BZYBaseActivity implements View.OnClickListener, PlatformActionListener {
    private TextView tv_error;
    private TextView recommendListBtn;
    private WebView mWebView;
    private String shareTitle;
    private String shareContent;
    /**
     * Decoded once in findView; the WeChat shares send it as image data.
     */
    private Bitmap mBitmap;
    /**
     * Link handed to the share platforms; it is built like the WebView URL but from getRedEnvelope
     * instead of getRegister_hongbao.
     */
    private String shareUrl;
    /**
     * Value returned by FileUtil.saveImageToGallery2 for mBitmap; the QQ and Qzone shares pass it
     * as the image path instead of the bitmap.
     */
    private String mFile;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // The title-bar back button closes the activity at once, unlike the hardware back key,
        // which first walks the web history in onKeyDown.
        findViewById(R.id.iv_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findView();
    }

    private void findView() {

        recommendListBtn = (TextView) onfindViewById(R.id.recommendListBtn);
        recommendListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recommended-people list for the same account.
                Intent intent = new Intent(RedEnvelopeActivity.this, RecommendListActivity1.class);
                startActivity(intent);
            }
        });
        tv_error = (TextView) onfindViewById(R.id.tv_error);
        mWebView = (WebView) onfindViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the page to reach the myObj bridge registered just below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setBuiltInZoomControls(true);
        //设置和JavaScript的交互，参1：表示交互的类，参2：表示此类在JavaScript中的名字
        mWebView.addJavascriptInterface(new JavaScriptObject(), "myObj");
        AppConfigInfo.AppConfigbean appConfig = FanliUtil.getAppConfig(this);
        // Both URLs end in /id/<mid>/secretkey/<MD5 of "Redenvelopes" + mid>; only the base taken
        // from the app config differs.
        String url =appConfig.getRegister_hongbao()+"/id/" +Constant.account.getResult().getMid() + "/secretkey/" + MD5Util.getMD5Str("Redenvelopes" + Constant.account.getResult().getMid());

        shareUrl =appConfig.getRedEnvelope()+"/id/" +Constant.account.getResult().getMid() + "/secretkey/" + MD5Util.getMD5Str("Redenvelopes" + Constant.account.getResult().getMid());
        shareTitle= appConfig.getRedEnvelope_share_title();
        shareContent=appConfig.getRedEnvelope_share_content();
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_hongbao);

        mFile=FileUtil.saveImageToGallery2(this,mBitmap);

        // The probe starts before the WebViewClient is set. loadUrl only happens in onPostExecute,
        // posted to the UI thread after findView returns, so MyWebViewClient is already in place
        // when the page loads.
        checkWebViewUrl(mWebView,url);
        mWebView.setWebViewClient(new MyWebViewClient());
    }


    private class MyWebViewClient extends WebViewClient {
        //当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，
        // 则返回true,不接管则返回false
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link and redirect opens in this same WebView; returning true tells WebView
            // that the app has handled the URL, so no outside browser opens.
            view.loadUrl(url);

            return true;
        }

        //在页面加载结束时执行
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    //供网页调用，弹出分享方式选择窗口
    public class JavaScriptObject {
        @JavascriptInterface
        public void fun1FromAndroid() {
            // JavascriptInterface methods are called on a WebView background thread, so the popup
            // is built and shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final ShareGoodsPopupWindow share = new ShareGoodsPopupWindow(RedEnvelopeActivity.this, false);
                    share.setOnShareChoseMethodsListener(new OnShareChoseMethodsListener() {
                        @Override
                        public void onClick(int methods) {
                            // Methods 1 to 4 map to WeChat friends, WeChat Moments, QQ and Qzone;
                            // any other value only dismisses the popup.
                            switch (methods) {
                                case 1:
                                    wechatShare(shareUrl);
                                    break;
                                case 2:
                                    wechatMomentShare(shareUrl);
                                    break;
                                case 3:
                                    QQShare(shareUrl);
                                    break;
                                case 4:
                                    QzoneShare(shareUrl);
                                    break;
                            }
                            share.dismiss();
                        }
                    });
                    share.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);

                }
            });

        }

    }

    private void checkWebViewUrl(final WebView webView, final String url) {


        // A null or empty URL starts no probe, so neither the page nor tv_error is shown.
        if (url == null || url.equals(""))
            return;
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                // -1 remains the result if opening the connection or reading the code throws, so
                // any failure counts as not 200.
                int responseCode = -1;
                HttpURLConnection connection = null;
                try {
                    URL url = null;
                    url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    responseCode = connection.getResponseCode();
                } catch (Exception e) {


                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                return responseCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Any code other than 200, including -1 from a failed probe, hides the WebView and
                // shows tv_error.
                if (result != 200) {
                    tv_error.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);

                } else {
                    tv_error.setVisibility(View.GONE);
                    // The WebView fetches the URL again here; the probe only read the status code.
                    webView.loadUrl(url);
                }

            }
        }.execute(url);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_web;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and closes the activity only when there
        // is nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //微信好友的分享
    private void wechatShare(String url) {
        // The client check and the share both go through Wechat.NAME; a missing client only
        // produces a toast.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean client = wechat.isClientValid();
        if (!client) {
            showToast("请安装微信客户端");
        } else {
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setTitleUrl(url);
            sp.setText(shareContent);
            sp.setSite("英趣");
            sp.setImageUrl(url);
            sp.setSiteUrl(url);
            sp.setUrl(url);
            sp.setImageData(mBitmap);
            sp.setShareType(Platform.SHARE_WEBPAGE);

            final Platform wm = ShareSDK.getPlatform(Wechat.NAME);
            wm.setPlatformActionListener(this);
            wm.share(sp);
        }
    }
    //微信朋友圈的分享

    private void wechatMomentShare(String url) {
        // Uses the same fields as the WeChat friends share, but after checking the WeChat client
        // it sends them through WechatMoments.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean client = wechat.isClientValid();
        if (!client) {
            showToast("请安装微信客户端");
        } else {
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setTitleUrl(url);
            sp.setText(shareContent);
            sp.setSite("英趣");
            sp.setImageUrl(url);
            sp.setSiteUrl(url);
            sp.setUrl(url);
            sp.setImageData(mBitmap);
            sp.setShareType(Platform.SHARE_WEBPAGE);

            final Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);
            wm.setPlatformActionListener(this);
            wm.share(sp);
        }
    }

    //QQ的分享
    private void QQShare(String url) {

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        boolean client = qq.isClientValid();
        if (!client) {
            showToast("请安装QQ客户端");
        } else {
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setTitleUrl(url);
            sp.setText(shareContent);
            sp.setSiteUrl(url);
            // QQ gets the saved file path rather than the bitmap, and receives no site name or
            // image URL.
            sp.setImagePath(mFile);
            sp.setShareType(Platform.SHARE_WEBPAGE);

            final Platform wm = ShareSDK.getPlatform(QQ.NAME);
            wm.setPlatformActionListener(this);
            wm.share(sp);
        }
    }

    //Qzone好友的分享
    private void QzoneShare(String url) {
        // Qzone is gated on the QQ client being valid, then the same fields go out through QZone.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        boolean client = qq.isClientValid();
        if (!client) {
            showToast("请安装QQ客户端");
        } else {
            final Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(shareTitle);
            sp.setTitleUrl(url);
            sp.setText(shareContent);
            sp.setSiteUrl(url);
            sp.setImagePath(mFile);
            sp.setShareType(Platform.SHARE_WEBPAGE);

            final Platform wm = ShareSDK.getPlatform(QZone.NAME);
            wm.setPlatformActionListener(this);
            wm.share(sp);
        }

    }
    /**
     * Each share method registers this activity with setPlatformActionListener, so ShareSDK
     * reports every outcome here and in the two callbacks below.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        showToast("分享成功,快去告诉好友领取红包吧");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showToast("分享失败");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        showToast("取消分享");

    }
}
