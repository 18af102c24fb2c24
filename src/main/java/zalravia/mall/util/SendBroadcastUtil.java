/*
 * Sends an implicit broadcast with the action "quit" through the stored context, for any receiver
 * registered for that action.
 */
package zalravia.mall.util;

import android.content.Context;
import android.content.Intent;

public class SendBroadcastUtil {

    private final Context mContext;

    public SendBroadcastUtil(Context mContext) {
        this.mContext = mContext;
    }


    public void quit() {
        Intent intent = new Intent();
        intent.setAction("quit");
        mContext.sendBroadcast(intent);
    }
}
