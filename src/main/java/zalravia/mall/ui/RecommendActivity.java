/*
 * Builds a member's invitation link, shows it as a QR code and offers to share it by WeChat,
 * WeChat Moments, QQ, Qzone or SMS. initData must run after findView, because it fills iv_QRcode
 * and prepares the link, the logo bitmap and the saved logo file that the share methods read.
 * WeChat shares send the logo as bitmap data, QQ and Qzone send the saved file path, and SMS puts
 * the link at the end of the message text. ShareSDK reports results to this activity as the
 * PlatformActionListener.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.privomex.framework.utils.FileUtil;

import java.util.HashMap;

import zalravia.jzxing.activity.CodeUtils;
import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.util.FanliUtil;

public class RecommendActivity extends BZYBaseActivity implements View.OnClickListener, PlatformActionListener {
    private TextView recommendListBtn;
    private View iv_backBtn;
    private ImageView iv_QRcode;
    private Bitmap bitmap;
    private LinearLayout ll_WeChatmoments, ll_WeChat, ll_Qzone, ll_QQ, ll_sms;
    /**
     * Full invitation link, built once in initData and passed to every share method.
     */
    private String mUrl;
    /**
     * Logo bitmap sent as image data in the WeChat shares.
     */
    private Bitmap mBitmap;
    /**
     * Path returned by saving mBitmap to the gallery, used as the image for the QQ and Qzone
     * shares.
     */
    private String mFile;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        String shareUrl = FanliUtil.getAppConfig(this).getRegister_hongbao();
        // The link is the configured base, then "/M", the member id and ".html" (as MyCodeDialog
        // builds it). For mid "123" the tail is "/M123.html".
        mUrl = shareUrl + "/M" + Constant.account.getResult().getMid() + ".html";
        // Encodes mUrl as a 300 by 300 QR bitmap for the on-screen code.
        bitmap = CodeUtils.createImage(mUrl, 300, 300, null);
        iv_QRcode.setImageBitmap(bitmap);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_new);
        // Saves the logo to the gallery each time the screen opens; the returned path goes into
        // mFile.
        mFile = FileUtil.saveImageToGallery(this, mBitmap);
    }

    private void findView() {
        recommendListBtn = (TextView) onfindViewById(R.id.recommendListBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_QRcode = (ImageView) onfindViewById(R.id.iv_QRcode);
        iv_backBtn.setOnClickListener(this);
        recommendListBtn.setOnClickListener(this);
        ll_WeChatmoments = (LinearLayout) onfindViewById(R.id.WeChatmoments);
        ll_WeChat = (LinearLayout) onfindViewById(R.id.WeChat);
        ll_QQ = (LinearLayout) onfindViewById(R.id.QQ);
        ll_Qzone = (LinearLayout) onfindViewById(R.id.Qzone);
        // All five share rows and both buttons use this activity as click listener, and onClick
        // routes them by view id.
        ll_sms = (LinearLayout) onfindViewById(R.id.sms);
        ll_WeChatmoments.setOnClickListener(this);
        ll_WeChat.setOnClickListener(this);
        ll_QQ.setOnClickListener(this);
        ll_Qzone.setOnClickListener(this);
        ll_sms.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.recommendListBtn: {
                Intent intent = new Intent(this, RecommendListActivity1.class);
                startActivity(intent);
            }
            break;
            case R.id.WeChat:
                wechatShare(mUrl);
                break;
            case R.id.WeChatmoments:
                wechatMomentShare(mUrl);
                break;
            case R.id.QQ:
                QQShare(mUrl);
                break;
            case R.id.Qzone:
                QzoneShare(mUrl);
                break;
            case R.id.sms:
                smsShare(mUrl);
                break;
        }
    }

    private void smsShare(String url) {
        // smsto: with no number opens the messaging app with no recipient filled in, leaving the
        // user to choose one. The sms_body extra prefills the text with the link at the end.
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "新人注册领取红包，最高可得100元！物美价廉，保证正品，最高奖励88%，APP下单送到家哦~点我免费领取：" + url);
        startActivity(intent);
    }


    private void wechatShare(String url) {
        // If the WeChat client is missing, a toast is shown and nothing is sent.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean clientValid = wechat.isClientValid();
        if (!clientValid) {
            showToast("请安装微信客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); //标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setSite("示例商城");
            // The image goes out twice: as bitmap data (the logo) and as an image URL set to the
            // invitation link itself.
            shareParams.setImageData(mBitmap);
            shareParams.setImageUrl(url);
            shareParams.setSiteUrl(url);
            shareParams.setUrl(url);
            // The same share type 4 is used for all four platforms.
            shareParams.setShareType(4);
            Platform sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(shareParams);
        }
    }

    /**
     * Same parameters as wechatShare, and the install check still uses the Wechat platform. Only
     * the target platform differs: WechatMoments.
     */
    private void wechatMomentShare(String url) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean clientValid = wechat.isClientValid();
        if (!clientValid) {
            showToast("请安装微信客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); //标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setSite("示例商城");
            shareParams.setImageData(mBitmap);
            shareParams.setImageUrl(url);
            shareParams.setSiteUrl(url);
            shareParams.setUrl(url);
            shareParams.setShareType(4);
            Platform sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(shareParams);
        }
    }

    private void QQShare(String url) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        boolean clientValid = qq.isClientValid();
        if (!clientValid) {
            showToast("请安装QQ客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); //标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            // QQ receives the logo as the file path in mFile instead of bitmap data, and gets no
            // image URL.
            shareParams.setImagePath(mFile);
            shareParams.setSiteUrl(url);
            shareParams.setShareType(4);
            Platform sharePlatform = ShareSDK.getPlatform(QQ.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(shareParams);
        }
    }

    /**
     * Installation is checked on the QQ platform, then the share goes to QZone with the same
     * parameters as QQShare.
     */
    private void QzoneShare(String url) {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        boolean clientValid = qq.isClientValid();
        if (!clientValid) {
            showToast("请安装QQ客户端");
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("新人注册领取红包，最高可得100元！");
            shareParams.setTitleUrl(url); //标题的超链接
            shareParams.setText("物美价廉，保证正品，最高奖励88%，APP下单送到家哦~美好生活，触手可得！");
            shareParams.setImagePath(mFile);
            shareParams.setSiteUrl(url);
            shareParams.setShareType(4);
            Platform sharePlatform = ShareSDK.getPlatform(QZone.NAME);
            sharePlatform.setPlatformActionListener(this);
            sharePlatform.share(shareParams);
        }
    }

    /**
     * Left empty, like onError and onCancel below, so a finished, failed or cancelled share gives
     * the user no feedback.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }
}
