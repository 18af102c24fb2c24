package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * Shown instead of ExtensionDialog while more than 3 days are left before the order is confirmed
 * automatically: the receipt period cannot be extended yet. Its only button closes it.
 */
public class Extension2Dialog extends Dialog {

    private Context mContext;

    public Extension2Dialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extension2);
        TextView btn_know = (TextView) findViewById(R.id.btn_know);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(true);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
