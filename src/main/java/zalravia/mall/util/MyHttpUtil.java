/*
 * Sends the shop app's backend requests and handles the app-update download. The list-based
 * getData picks an endpoint URL with ParseUtil.getHttpUrl(type) and maps list entries, by
 * position, onto named form fields for that type, then posts them through HttpUtil. A map-based
 * getData and a plain get serve callers that already have named fields or a full URL. downloadFile
 * saves an APK to external storage and reports progress in a notification; hasSameSigner then
 * checks that the file is signed like the installed app before the system installer is opened.
 * Every method reads the one shared instance's context, and getInstance replaces that context on
 * each call, so call getInstance right before use to work with the current context.
 */
package zalravia.mall.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.privomex.framework.okhttp.HttpUtil;
import com.privomex.framework.okhttp.buidle.PostFormBuilder;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.LogUtil;
import com.privomex.framework.utils.NetworkUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import zalravia.mall.R;

/**
 * Process-wide singleton; each request goes through HttpUtil, and its result is delivered only to
 * the ResultCallback the caller passes in.
 */
public class MyHttpUtil implements HttpUrl {

    /**
     * Created lazily by the first getInstance call and never replaced or cleared afterwards.
     */
    private static MyHttpUtil myHttpUtil;
    /**
     * Holds the context from the most recent getInstance call; it is used for the network check,
     * request tags, string resources, notifications and starting the installer, so a later
     * getInstance call changes it for every holder of the instance.
     */
    private Context context;

    /**
     * Private, so getInstance is the only way to reach the object and the static field stays the
     * single copy.
     */
    private MyHttpUtil() {

    }

    /**
     * Builds the instance on first use, then overwrites its context on every call; when two
     * callers pass different contexts, the later call's context is the one both of them use from
     * then on.
     */
    public static MyHttpUtil getInstance(Context context) {
        if (null == myHttpUtil) {
            myHttpUtil = new MyHttpUtil();
        }
        myHttpUtil.context = context;
        return myHttpUtil;
    }


    /**
     * Dispatches on type: each case reads fixed indexes from info, so the list must hold at least
     * the highest index read plus one entries, or List.get throws IndexOutOfBoundsException before
     * anything is sent. A type with no case falls to default, sends nothing and never calls
     * resultCallback.
     */
    public void getData(int type, List<String> info, ResultCallback resultCallback) {
        // Passes a fixed string to HttpUtil's debug call before every request from this overload.
        HttpUtil.getInstance().debug("88yiguo");
        // With no usable network the whole switch is skipped: only a toast appears and
        // resultCallback is never invoked, so callers must not wait on it for a response in that
        // case.
        if (NetworkUtil.isNetworkAvailable(context)) {
            switch (type) {
                // Needs three entries: index 0 phone, 1 password, 2 platform, sent in that order.
                case 1://登录接口
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("phone", info.get(0))
                            .addParams("password", info.get(1))
                            .addParams("platform", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 and sends it as type.
                case 2:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("type", info.get(0))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // These five codes share one branch that posts with no form fields, so info is
                // never read here and may be empty or null.
                case 3:
                case 4:
                case 5:
                case 9:
                case 37:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0, sent as cat_id; tagged with the context like the cases
                // above.
                case 6:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("cat_id", info.get(0))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Types 7 and 8 send the same single order field from index 0; only the URL chosen
                // by ParseUtil differs.
                case 7:
                case 8:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("order", info.get(0))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries; offset and pagesize are passed as strings, so any numeric
                // formatting is up to the caller, e.g. ["1", "3", "0", "20"] asks for the first 20
                // rows.
                case 10:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("get_type", info.get(0))
                            .addParams("cat_id", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // The builder is kept in a local so an optional field can be added before the
                // request is built.
                case 11: //搜索
                    PostFormBuilder builder= HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("get_type", info.get(0))
                            .addParams("search_name", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3));
                    // mid is added only when the list has exactly five entries; with four the
                    // search posts without it, and a sixth entry would make the size check fail,
                    // so mid would be dropped.
                    if (info.size() == 5) {
                        builder.addParams("mid", info.get(4));
                    }
                    builder.tag(context).build().execute(resultCallback);

                    break;
                // Needs three entries: restaurant_id, good_id and mid at indexes 0 to 2.
                case 12:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("restaurant_id", info.get(0))
                            .addParams("good_id", info.get(1))
                            .addParams("mid", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries; mid comes first at index 0 and goods_id second.
                case 13:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("goods_id", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs eight entries mapped to index 0 through 7 in the listed order; from here
                // on many cases tag the request with this singleton instead of the context.
                case 14://注册
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("phone", info.get(0))
                            .addParams("password", info.get(1))
                            .addParams("username", info.get(2))
                            .addParams("password_again", info.get(3))
                            .addParams("validcode", info.get(4))
                            .addParams("recommend_id", info.get(5))
                            .addParams("trade_pass", info.get(6))
                            .addParams("trade_pass_again", info.get(7))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid.
                case 15:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Three fields are always sent; goods_number is appended whenever the list has
                // more than three entries, e.g. ["7", "12", "1"] omits it while ["7", "12", "1",
                // "3"] sends goods_number=3.
                case 16:
                    PostFormBuilder postFormBuilderCart = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("rec_id", info.get(1))
                            .addParams("type", info.get(2));
                    if (info.size() > 3) {
                        postFormBuilderCart.addParams("goods_number", info.get(3));
                    }
                    postFormBuilderCart.tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries; goods_spec_item_id at index 3 is required here, unlike the
                // optional fourth entry of type 16.
                case 17:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("goods_id", info.get(1))
                            .addParams("goods_number", info.get(2))
                            .addParams("goods_spec_item_id", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // rec_ids is one string at index 1, so several ids must already be joined into
                // that single value by the caller.
                case 18:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("rec_ids", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: rid, good_id, then the offset and pagesize paging pair.
                case 19:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("rid", info.get(0))
                            .addParams("good_id", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Four fields are always sent; the two password fields are added only when the
                // list has more than five entries, so with exactly five entries index 4 is read by
                // nothing and no password goes out.
                case 20:
                    PostFormBuilder postFormBuilder = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("type", info.get(1))
                            .addParams("validcode", info.get(2))
                            .addParams("phone", info.get(3));
                    // Worked case: size 4 sends mid, type, validcode, phone; size 6 adds password
                    // from index 4 and password_again from index 5.
                    if (info.size() > 5) {
                        postFormBuilder.addParams("password", info.get(4))
                                .addParams("password_again", info.get(5));
                    }
                    postFormBuilder.tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // mid and type from indexes 0 and 1 are always sent; the rest depends on the list
                // size checked below.
                case 21:
                    PostFormBuilder postFormBuilder1 = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("type", info.get(1));
                    // With exactly three entries only password follows; any other size reads
                    // indexes 2 to 5, so a list of four or five entries throws
                    // IndexOutOfBoundsException and nothing is sent.
                    if (info.size() == 3) {
                        postFormBuilder1.addParams("password", info.get(2));
                    } else {
                        postFormBuilder1.addParams("password", info.get(2));
                        postFormBuilder1.addParams("password_again", info.get(3));
                        postFormBuilder1.addParams("phone", info.get(4));
                        postFormBuilder1.addParams("validcode", info.get(5));
                    }
                    postFormBuilder1.tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: phone at index 0 and type at index 1.
                case 22:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("phone", info.get(0))
                            .addParams("type", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: phone, new_password and validcode, with no mid field.
                case 23:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("phone", info.get(0))
                            .addParams("new_password", info.get(1))
                            .addParams("validcode", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Posts no fields, so info is not read for this type.
                case 24:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // cart_info at index 1 is sent as one opaque string; any structure inside it is
                // built by the caller.
                case 26:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("cart_info", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Three fields are always sent; trade_pass is appended only when a fourth entry
                // exists.
                case 28:
                    PostFormBuilder postFormBuilderPayMemberOrder = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .addParams("pay_type", info.get(2));
                    if (info.size() > 3) {
                        postFormBuilderPayMemberOrder.addParams("trade_pass", info.get(3));
                    }
                    postFormBuilderPayMemberOrder.tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Like type 24, posts with no fields and ignores info.
                case 29:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs six entries ending with trade_pass at index 5; tagged with the context
                // rather than this object.
                case 30:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("realname", info.get(1))
                            .addParams("id_number", info.get(2))
                            .addParams("native_place", info.get(3))
                            .addParams("email", info.get(4))
                            .addParams("trade_pass", info.get(5))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs seven entries; order_id is last, at index 6.
                case 31:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("account", info.get(1))
                            .addParams("account_num", info.get(2))
                            .addParams("account_bank", info.get(3))
                            .addParams("pay_account", info.get(4))
                            .addParams("pay_account_num", info.get(5))
                            .addParams("order_id", info.get(6))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: mid, get_type, then offset and pagesize.
                case 32:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("get_type", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                case 33:
                    // This log line reads indexes 0 to 3, so type 33 needs at least four entries
                    // even though only two fields are posted; a two-entry list throws here before
                    // the request is built.
                    LogUtil.debugE("info1", info.get(0) + ":" + info.get(1) + ":" + info.get(2) + ":" + info.get(3));
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("get_type", info.get(0))
                            .addParams("goods_id", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                //登录
                case 34:
                    // Sends only phone and password from indexes 0 and 1, without the platform
                    // field that type 1 adds.
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("phone", info.get(0))
                            .addParams("password", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0, sent as good_id.
                case 35:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("good_id", info.get(0))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Paging only: offset at index 0 and pagesize at index 1, with no mid.
                case 36:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("offset", info.get(0))
                            .addParams("pagesize", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid; tagged with this object.
                case 38:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and order_id.
                case 39:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries; member_remark at index 2 is sent as given, empty string
                // included.
                case 40:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .addParams("member_remark", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries; note the order is mid, validcode, phone, unlike type 22
                // where phone comes first.
                case 41:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("validcode", info.get(1))
                            .addParams("phone", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid.
                case 42:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, username and native_place.
                case 51:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("username", info.get(1))
                            .addParams("native_place", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                case 52:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // avatar at index 1 is sent as a plain form string, not as a file part.
                case 53:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("avatar", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries; thumbs at index 2 is a single string field.
                case 54:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("content", info.get(1))
                            .addParams("thumbs", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // mid is always sent; goods_id is added only when the list has exactly two
                // entries, so a three-entry list posts mid alone.
                case 55:
                    PostFormBuilder postFormBuilderList = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0));
                    if (info.size() == 2) {
                        postFormBuilderList.addParams("goods_id", info.get(1));
                    }
                    postFormBuilderList.tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs seven entries, index 0 mid through index 6 tags.
                case 56:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("consignee", info.get(1))
                            .addParams("address", info.get(2))
                            .addParams("mobile", info.get(3))
                            .addParams("district", info.get(4))
                            .addParams("is_default", info.get(5))
                            .addParams("tags", info.get(6))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Same fields as type 56 plus address_id at index 1, which shifts every later
                // field by one, so it needs eight entries.
                case 57:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("address_id", info.get(1))
                            .addParams("consignee", info.get(2))
                            .addParams("address", info.get(3))
                            .addParams("mobile", info.get(4))
                            .addParams("district", info.get(5))
                            .addParams("is_default", info.get(6))
                            .addParams("tags", info.get(7))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, offset, pagesize.
                case 58:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and collect_id.
                case 59:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("collect_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: mid, order_status, offset, pagesize.
                case 60:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_status", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // The platform value is a fixed literal and info is never read, so this type works
                // with an empty or null list.
                case 61:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("platform", "android")
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Types 62 and 63 send identical fields from the same two indexes; only the
                // endpoint differs.
                case 62:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("address_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                case 63:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("address_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and order_id.
                case 64:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and new_password, with no validcode, unlike type 23.
                case 65:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("new_password", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                //取消订单
                case 66:
                    // Needs three entries; cancel_cause at index 2 is sent as given.
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .addParams("cancel_cause", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and order_id.
                case 67:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs seven entries from mid at index 0 to back_explain at index 6; back_image
                // is sent as a string value.
                case 68:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid",info.get(0))
                            .addParams("order_id", info.get(1))
                            .addParams("order_goods_id", info.get(2))
                            .addParams("refund_amount", info.get(3))
                            .addParams("back_reason", info.get(4))
                            .addParams("back_image", info.get(5))
                            .addParams("back_explain", info.get(6))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                //退货物流信息
                case 70:
                    // Needs five entries; here mid is the last entry at index 4 and back_id the
                    // first, the reverse of most cases, so list order must follow this layout.
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("back_id", info.get(0))
                            .addParams("shipping_name", info.get(1))
                            .addParams("shipping_sn", info.get(2))
                            .addParams("shipping_img", info.get(3))
                            .addParams("mid", info.get(4))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid.
                case 71:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs nine entries, index 0 mid through index 8 card_name.
                case 72:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("card_type", info.get(1))
                            .addParams("bank_id", info.get(2))
                            .addParams("card_num", info.get(3))
                            .addParams("realname", info.get(4))
                            .addParams("id_num", info.get(5))
                            .addParams("phone", info.get(6))
                            .addParams("validcode", info.get(7))
                            .addParams("card_name", info.get(8))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and id.
                case 73:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // evaluation_info at index 1 is one string, so any per-item detail must already be
                // packed into it by the caller.
                case 74:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("evaluation_info", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs five entries; trade_password at index 4 uses a different field name from
                // the trade_pass used by other types.
                case 75:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid",info.get(0))
                            .addParams("bid", info.get(1))
                            .addParams("coin", info.get(2))
                            .addParams("cash", info.get(3))
                            .addParams("trade_password", info.get(4))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: mid, status, offset, pagesize.
                case 76:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("status", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Three fields are always sent; level is added only when the list has exactly four
                // entries, e.g. ["5", "0", "20", "2"] sends level=2.
                case 77:
                    PostFormBuilder postFormBuilder3 = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2));
                    if (info.size() == 4) {
                        postFormBuilder3.addParams("level", info.get(3));
                    }
                    postFormBuilder3.tag(this).build().execute(resultCallback);
                    break;
                // Needs four entries: mid, get_id, coin and trade_pass.
                case 78:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid",info.get(0))
                            .addParams("get_id", info.get(1))
                            .addParams("coin", info.get(2))
                            .addParams("trade_pass", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: mid, type, offset, pagesize.
                case 79:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("type", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid.
                case 80:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid",info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs sixteen entries, index 0 phone through index 15 summary; the image fields
                // are sent as strings, not as uploaded files.
                case 81:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("phone", info.get(0))
                            .addParams("validcode", info.get(1))
                            .addParams("password", info.get(2))
                            .addParams("restaurant_name", info.get(3))
                            .addParams("legal_person", info.get(4))
                            .addParams("native_place", info.get(5))
                            .addParams("email", info.get(6))
                            .addParams("id_card_number", info.get(7))
                            .addParams("id_card_image_up", info.get(8))
                            .addParams("id_card_image_down", info.get(9))
                            .addParams("half_image", info.get(10))
                            .addParams("business_lic_no", info.get(11))
                            .addParams("business_lic_copy", info.get(12))
                            .addParams("shop_image", info.get(13))
                            .addParams("bank_open_image", info.get(14))
                            .addParams("summary", info.get(15))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // mid and type are always sent; index 2 is then sent under a name picked from the
                // type value at index 1.
                case 82:
                    PostFormBuilder consumeBuilder = HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("type", info.get(1));
                    // type "1" sends index 2 as time; "2" and every other value send it as order,
                    // e.g. ["9", "1", "30"] posts time=30. A null at index 1 throws
                    // NullPointerException on equals.
                    if (info.get(1).equals("2")) {
                        consumeBuilder.addParams("order", info.get(2));
                    } else if (info.get(1).equals("1")) {
                        consumeBuilder.addParams("time", info.get(2));
                    } else {
                        consumeBuilder.addParams("order", info.get(2));
                    }
                    consumeBuilder.tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, type, order, with no branching on type unlike type 82.
                case 83:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("type", info.get(1))
                            .addParams("order", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs five entries; image at index 1 is a string, and order_id is last at index
                // 4.
                case 85:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("image", info.get(1))
                            .addParams("pay_account", info.get(2))
                            .addParams("pay_account_num", info.get(3))
                            .addParams("order_id", info.get(4))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid; tagged with the context.
                case 86:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, recommend_num and trade_pass.
                case 87:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("recommend_num", info.get(1))
                            .addParams("trade_pass", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, money and pay_type; money is sent exactly as the
                // caller formatted it.
                case 88:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("money", info.get(1))
                            .addParams("pay_type", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Types 89 and 90 post the same three paging fields; only the URL differs.
                case 89:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                case 90:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Types 101 and 102 send the same mid field but differ in tag: 101 uses this
                // object and 102 the context.
                case 101:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                case 102:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and rid.
                case 103:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("rid", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, offset, pagesize.
                case 104:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Same fields as type 59, but tagged with the context instead of this object.
                case 105:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("collect_id", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Posts no fields and ignores info.
                case 106:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: platform and resolution, both supplied by the caller, unlike
                // type 61's fixed platform value.
                case 107:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("platform", info.get(0))
                            .addParams("resolution", info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and order_id.
                case 108:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, offset, pagesize.
                case 110:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                //退货详情信息
                case 111:
                    // Needs two entries: mid and back_id.
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("back_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as mid.
                case 112:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and rid.
                case 113:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("rid", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Reads only index 0 as rid, with no mid.
                case 114:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("rid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: cat_id, rid, offset, pagesize.
                case 115:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("cat_id", info.get(0))
                            .addParams("rid", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and order_id.
                case 117:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Posts no fields and ignores info.
                case 118:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                case 119:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and id.
                case 120:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Types 121 and 122 send the same four fields from the same indexes; only the
                // endpoint differs.
                case 121:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("rebate_id", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                case 122:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("rebate_id", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs three entries: mid, offset, pagesize.
                case 123:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("offset", info.get(1))
                            .addParams("pagesize", info.get(2))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs four entries: mid, type, offset, pagesize.
                case 124:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("type", info.get(1))
                            .addParams("offset", info.get(2))
                            .addParams("pagesize", info.get(3))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and order_id.
                case 125:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("order_id", info.get(1))
                            .tag(this)
                            .build()
                            .execute(resultCallback);
                    break;
                // Needs two entries: mid and unionid; tagged with the context.
                case 143:
                    HttpUtil.post()
                            .url(ParseUtil.getInstance().getHttpUrl(type))
                            .addParams("mid", info.get(0))
                            .addParams("unionid",info.get(1))
                            .tag(context)
                            .build()
                            .execute(resultCallback);
                    break;
                // Codes with no case end here silently: no request, no toast and no callback.
                default:
                    break;
            }

        } else {
            // The message comes from the string resource, read through the context stored in the
            // singleton.
            Toast.makeText(context, "" + context.getResources().getString(R.string.net_not_err), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts an xUtils download of url into a per-call file and drives one notification with id
     * 101 through the callback. The callback's fields are assigned only in onStarted, and
     * onLoading, onSuccess and onError use them, so they rely on onStarted having run first.
     */
    public void downloadFile(String url) {

        // The millisecond timestamp goes into the file name, so separate calls normally write to
        // separate files rather than sharing one.
        long time = System.currentTimeMillis();
        final String appName = context.getString(R.string.app_name);
        // Path is external storage, then a folder named after the app, then app name plus time
        // plus .apk; e.g. app name Shop and time 123456 give <external>/Shop/Shop123456.apk.
        final String savePath = Environment.getExternalStorageDirectory().toString() + File.separator + appName + File.separator + appName + time + ".apk";

        RequestParams params = new RequestParams(url);
        // Asks the server for the body with no content encoding, so the bytes written to disk are
        // the file itself.
        params.addHeader("Accept-Encoding", "identity");
        //设置断点续传
        params.setAutoResume(true);
        // xUtils writes to this path; onSuccess rebuilds a File from savePath rather than using
        // the result argument.
        params.setSaveFilePath(savePath);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            // These three fields live in the anonymous callback and are shared by its methods; all
            // start as null until onStarted.
            NotificationManager updateNotificationManager;
            NotificationCompat.Builder mBuilder;
            Notification updateNotification;

            @Override
            public void onSuccess(File result) {
                // The progress notification is removed before the signer check; if the check
                // fails, a failure notice is posted again under the same id 101.
                updateNotificationManager.cancel(101);
                File file = new File(savePath);
                // savePath is built above with an .apk suffix, so this test passes for every
                // download started by this method.
                if (file.getName().endsWith(".apk")) { // 结尾是apk
                    // A file whose signer set differs from the installed app's is deleted and the
                    // installer is not opened.
                    if (!hasSameSigner(file)) {
                        file.delete();
                        mBuilder.setContentText("下载失败.请重新下载！");
                        updateNotification = mBuilder.build();
                        updateNotificationManager.notify(101, updateNotification);
                        return;
                    }
                    Intent intent = new Intent();
                    if (Build.VERSION.SDK_INT >= 24) {//7.0及以上
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri = FileProvider.getUriForFile(context, "zalravia.mall.fileprovider", file);//在AndroidManifest中的android:authorities值
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        // Below API 24 a plain file URI is used; FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity run from a context that is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Reuses the builder from onStarted, so the failure text replaces the progress
                // text in the same notification.
                mBuilder.setContentText("下载失败.请重新下载！");
                updateNotification = mBuilder.build();
                // The fixed id 101 makes each notify replace the one shown notification rather
                // than add a new one.
                updateNotificationManager.notify(101, updateNotification); // 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // Assigns the manager and builder that onLoading, onSuccess and onError later
                // dereference.
                updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // 设置通知栏标题
                mBuilder = new NotificationCompat.Builder(context);
                // Title and the initial 0% text mirror the percentage that onLoading writes.
                mBuilder.setContentTitle("正在更新" + appName);
                mBuilder.setContentText("0%");
                // Determinate bar with maximum 100, so onLoading can pass a percentage straight
                // in.
                mBuilder.setProgress(100, 0, false);
                mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);

                updateNotification = mBuilder.build();
                updateNotificationManager.notify(101, updateNotification);
            }

            // Percent is current * 100 / total in long arithmetic with integer division, then
            // cast; e.g. current 2,500,000 of total 10,000,000 gives 25, shown as "25%" and as bar
            // position 25.
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 更新通知栏信息
                mBuilder.setContentText((int) (current * 100 / total) + "%");
                mBuilder.setProgress(100, (int) (current * 100 / total), false);
                updateNotification = mBuilder.build();
                updateNotificationManager.notify(101, updateNotification);
            }
        });
    }

    /**
     * Returns true only when the downloaded archive has the same package name as this app and its
     * signer set equals the installed app's set; an unreadable archive, no signatures, a different
     * package name, or a lookup failure all return false.
     */
    private boolean hasSameSigner(File apk) {
        PackageManager pm = context.getPackageManager();
        // GET_SIGNATURES makes the parsed archive info include its signatures; the call yields
        // null when the file cannot be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            // Reads this app's own installed signatures for comparison; NameNotFoundException is
            // caught below and treated as a mismatch.
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares as sets, so order and repeats do not matter; Signature.equals compares the
            // signature bytes, so two certificates match only when they are byte-identical.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Posts to the endpoint for type with one form field per map entry whose value is non-empty;
     * null or empty values are dropped, and a null map sends no fields. Unlike the list overload
     * there is no network check, and HashMap gives no fixed field order. E.g. {mid: "5", search:
     * ""} sends only mid=5.
     */
    public void getData(int type, HashMap<String, String> info, ResultCallback resultCallback) {
        HttpUtil.getInstance().debug("88yiguo");
        PostFormBuilder builder = HttpUtil.post()
                .url(ParseUtil.getInstance().getHttpUrl(type));
        if (info != null) {
            for (Map.Entry<String, String> entry : info.entrySet()) {
                // TextUtils.isEmpty treats both null and "" as empty, so neither reaches
                // addParams.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.addParams(entry.getKey(), entry.getValue());
                }
            }
        }
        // Tagged with the stored context, matching the list overload's context-tagged cases.
        builder.tag(context).build().execute(resultCallback);


    }

    /**
     * Sends a GET to the caller's full URL with no form fields and no network check, tagged with
     * the stored context.
     */
    public void get(String url, ResultCallback resultCallback) {
        HttpUtil.getInstance().debug("88yiguo");
        HttpUtil.get()
                .url(url)
                .tag(context)
                .build()
                .execute(resultCallback);
    }
}
