/*
 * Handles JPush broadcasts: it logs every one with its extras and then branches on the intent
 * action. A received notification sets the MSG flag to true through SharedUtil. An opened
 * notification has its EXTRA_EXTRA JSON parsed into PushInfo with Gson, and an activity is started
 * according to its type and, for type "2", its id. Every launch adds FLAG_ACTIVITY_NEW_TASK
 * because the receiver's context is not an activity. The other recognised actions are only logged.
 */
package zalravia.mall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.privomex.framework.utils.SharedUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import zalravia.mall.model.PushInfo;
import zalravia.mall.ui.AdvertiseActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.ui.GoodsCategoryActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.MsgActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.TermsActivity;
import zalravia.mall.ui.TimePurchaseActivity;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Preference key that onReceive sets to true each time a notification arrives; nothing in this
	 * class clears it.
	 */
	public static final String MSG = "new_msg";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs for every broadcast before the action is checked, so all extras appear
		// in the debug log.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// Stored as a boolean, so the flag marks whether any notification has arrived, not how
			// many.
			SharedUtil.putBoolean(context,MSG,true);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Gson gson = new Gson();
			// Gson returns null for a null or empty string, and the next line replaces that with a
			// blank PushInfo so the type checks below can run.
			final PushInfo parsed = gson.fromJson(extras, PushInfo.class);
			final PushInfo push = parsed != null ? parsed : new PushInfo();
			Intent data;
			// The literal goes first in each comparison, so a null type matches nothing and ends
			// in the final else, which opens MainActivity. Types "1" and "3" to "7" all open
			// MsgActivity at index 0, and "8" opens AdvertiseActivity.
			if ("1".equals(push.getType())) {//跳转系统消息
				data = new Intent(context, MsgActivity.class);
				data.putExtra("index", 0);
				// CLEAR_TOP removes activities above an existing instance of the target in its
				// task; NEW_TASK permits the start from a receiver context.
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else if ("2".equals(push.getType())) {//跳转 轮播地址id
				// Id values without a case, such as "7", start nothing for type "2".
				switch (push.getId()) {
					case "1"://商品详情
						data = new Intent(context, GoodDetailsActivity.class);
						// Each target reads its own extra keys: "gid" here, "rid" for the store,
						// and "title_name" with "url" for the web page.
						data.putExtra("gid", push.getGoods_id());
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
					case "2"://商品广告 ， 进入商品列表
						data = new Intent(context, GoodListActivity.class);
						data.putExtra("title", push.getTitle());
						// Case "2" passes ad_goods_id under "id" and sets isHome; case "3" reuses
						// the "id" key for parent_id and leaves isHome out.
						data.putExtra("id", push.getAd_goods_id());
						data.putExtra("isHome", true);
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
					case "3"://商品分类
						data = new Intent(context, GoodListActivity.class);
						data.putExtra("title", push.getTitle());
						data.putExtra("id", push.getParent_id());
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
					case "4"://店铺分类
						data = new Intent(context, StoreDetailsActivity.class);
						data.putExtra("rid", push.getStore_id());
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
					case "5"://网页地址
						data = new Intent(context, TermsActivity.class);
						data.putExtra("title_name", push.getTitle());
						data.putExtra("url", push.getUrl());
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
					case "6"://限时购
						data = new Intent(context, TimePurchaseActivity.class);
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
					case "8"://商品全部分类
						data = new Intent(context, GoodsCategoryActivity.class);
						data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(data);
						break;
				}
			} else if ("3".equals(push.getType())) {//余额变动
				data = new Intent(context, MsgActivity.class);
				data.putExtra("index", 0);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else if ("4".equals(push.getType())) {//我的分红
				data = new Intent(context, MsgActivity.class);
				data.putExtra("index", 0);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else if ("5".equals(push.getType())) {//获得额外支付权利方式（所有订单一种支付权利）
				data = new Intent(context, MsgActivity.class);
				data.putExtra("index", 0);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else if ("6".equals(push.getType())) {//店铺支持的分类方式
				data = new Intent(context, MsgActivity.class);
				data.putExtra("index", 0);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else if ("7".equals(push.getType())) {//上下级分享
				data = new Intent(context, MsgActivity.class);
				data.putExtra("index", 0);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else if ("8".equals(push.getType())) {//其他
				data = new Intent(context, AdvertiseActivity.class);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			} else {
				// Fallback for a missing, blank or unrecognised type, which just brings up the
				// main screen.
				data = new Intent(context, MainActivity.class);
				data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(data);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Falls back to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Formats every bundle entry for logging. The notification id is read as int and the
		// connection flag as boolean, the push extra JSON is expanded one line per JSON key, and
		// all other entries are read as strings.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// A missing or empty push extra appends nothing and only logs an info line.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// For example, extra JSON {"type":"1","id":"2"} appends two lines, one
						// ending "[type - 1]" and the other ending "[id - 2]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed JSON appends nothing for this key, and the loop moves on to the
					// remaining keys.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				// Bundle.getString returns null for a value stored under another type, so such
				// entries print as null.
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
