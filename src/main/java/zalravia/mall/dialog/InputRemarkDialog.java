package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * One-line text input under a title, e.g. "备注" for an order remark or "修改用户名". The field
 * starts with the current text. Confirm hands the typed text to the listener as it is, empty
 * text included; both buttons close the dialog.
 */
public class InputRemarkDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    private String content;
    private String title;

    public interface DialogClickListener {
        void positiveListener(Dialog dialog, String remark);

        void negativeButton(Dialog dialog);
    }

    public InputRemarkDialog(Context context, String content, String title) {
        super(context, R.style.dialog);
        mContext = context;
        this.content = content;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_remark);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final EditText et_remark = (EditText) findViewById(R.id.et_remark);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        tv_title.setText(title);
        et_remark.setText(content);
        // The cursor goes to the end of the current text.
        et_remark.setSelection(et_remark.getText().length());
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.negativeButton(InputRemarkDialog.this);
                }
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.positiveListener(InputRemarkDialog.this, et_remark.getText().toString());
                }
                dismiss();
            }
        });
        setCancelable(true);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        // Opens with the keyboard up, since typing is the only thing to do here.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }
}
