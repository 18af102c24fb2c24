/*
 * Shows a QR code of the current account's personal link, together with its ID, and a close icon.
 * The views are built in onCreate, so the app config and Constant.account are read when the dialog
 * is first created for display, not when the object is constructed.
 */
package zalravia.mall.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zalravia.jzxing.activity.CodeUtils;
import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.util.FanliUtil;

public class MyCodeDialog extends Dialog {
    private ListView LV_platform;
    private BluetoothAdapter mBtAdapter;
    private List<BluetoothDevice> bd_list = new ArrayList<>();
    private ImageView IV_close;
    /**
     * Kept so that the app config can be read when the views are built.
     */
    private Context mContext;
    private ImageView code_iv;
    private TextView id_tv;

    /**
     * Uses the R.style.dialog theme; the second constructor lets callers pass their own theme.
     */
    public MyCodeDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    public MyCodeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_code);
        initview();
    }

    private void initview() {
        IV_close = (ImageView) findViewById(R.id.close_iv);
        code_iv = (ImageView) findViewById(R.id.code_iv);
        id_tv = (TextView) findViewById(R.id.id_tv);
        String shareUrl = FanliUtil.getAppConfig(mContext).getRegister_hongbao();
        // The link is the configured register_hongbao base, then "/M", the account mid and
        // ".html"; a mid of 42 gives base + "/M42.html".
        String mUrl = shareUrl + "/M" + Constant.account.getResult().getMid() + ".html";
        // The link text is turned into a bitmap by CodeUtils.createImage and then shown in
        // code_iv.
        Bitmap bitmap = CodeUtils.createImage(mUrl, 300, 300, null);
        Log.e("URL", mUrl + "*************");
        code_iv.setImageBitmap(bitmap);
        // The same mid as in the link, shown under the code with an "ID:" prefix.
        id_tv.setText("ID:" + Constant.account.getResult().getMid());
        IV_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing is the only action; the dialog does nothing else on dismiss.
                MyCodeDialog.this.dismiss();
            }
        });
    }
}
