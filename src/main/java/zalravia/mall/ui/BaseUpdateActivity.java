/*
 * Base activity that registers a receiver for the ACTION_UPDATE_MONEY broadcast in initView,
 * unregisters it in onDestroy, and passes each received intent to the subclass's getReceiver.
 */
package zalravia.mall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BaseUpdateActivity extends BZYBaseActivity {
	public static final String ACTION_UPDATE_MONEY="fanli.update.money";

	private UpdateDataReceiver mReBroadCast;

	/**
	 * Subclasses that override initView must call super, otherwise no receiver is registered
	 * before onDestroy unregisters it.
	 */
	@Override
	public void initView() {		
		initBroadCast();
	}

	private void initBroadCast() {
		mReBroadCast=new UpdateDataReceiver();
		IntentFilter fiter=new IntentFilter();
		 fiter.addAction(ACTION_UPDATE_MONEY);
		registerReceiver(mReBroadCast, fiter);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReBroadCast);
	}
	
	public class UpdateDataReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			getReceiver(context, intent);
		}
	}
	public abstract void getReceiver(Context context, Intent intent);
}
