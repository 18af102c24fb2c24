/*
 * Built with the dialog style and sized in onCreate; a caller sets the listener through
 * setListener, which may happen before or after the dialog is shown, since the listener is read
 * only when confirm is tapped.
 */
package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * Asks whether to extend the receipt period of an order. Only the confirm button reports to the
 * listener; both buttons close the dialog.
 */
public class ExtensionDialog extends Dialog {

    private Context mContext;
    /**
     * Null until setListener is called.
     */
    private DialogClickListener mListener;

    public interface DialogClickListener {
        void positiveListener();
    }

    public ExtensionDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which otherwise find no
        // buttons.
        setContentView(R.layout.dialog_extension);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dialog without a listener still closes on confirm; the listener runs first,
                // while the dialog is still showing.
                if (mListener != null) {
                    mListener.positiveListener();
                }
                dismiss();
            }
        });
        setCancelable(true);
        // The window is 80% of the display width, e.g. 1080 px gives 864 px.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }
}
