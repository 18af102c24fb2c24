package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zalravia.mall.R;

/**
 * Cart quantity input, despite its name: a number field between minus and plus, starting at the
 * line's current count. The count stays from 1 up to the stock (goods_total_number). Confirm
 * hands the number as text to the listener and closes the dialog; cancel closes it too.
 */
public class InputPayPswDialog extends Dialog {

    private Context mContext;
    private DialogClickListener mListener;
    private String num;
    private String stock;
    private EditText et_num;

    public interface DialogClickListener {
        void positiveListener(Dialog dialog, String psw);

        void negativeButton(Dialog dialog);
    }

    /**
     * @param num   the current count, e.g. "2"
     * @param stock the stock as integer text, e.g. "50"
     */
    public InputPayPswDialog(Context context, String num, String stock) {
        super(context, R.style.dialog);
        mContext = context;
        this.num = num;
        this.stock = stock;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_pay_psw);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.setText(num);
        et_num.setSelection(et_num.getText().length());
        findViewById(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = getNum();
                if (count > 1) {
                    setNum(count - 1);
                }
            }
        });
        findViewById(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = getNum();
                if (count < getStock()) {
                    setNum(count + 1);
                } else {
                    Toast.makeText(mContext, "商品库存不足", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.negativeButton(InputPayPswDialog.this);
                }
                dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text or 0 is refused, and so is more than the stock; the dialog stays open.
                int count = getNum();
                if (count < 1) {
                    Toast.makeText(mContext, "受不了了,宝贝不能再减少了", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (count > getStock()) {
                    Toast.makeText(mContext, "商品库存不足", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mListener != null) {
                    mListener.positiveListener(InputPayPswDialog.this, String.valueOf(count));
                }
                dismiss();
            }
        });
        setCancelable(true);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (screenWidth * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The typed count; empty text counts as 0. The field takes digits only, at most 9 of them,
     * so the text always fits an int.
     */
    private int getNum() {
        String text = et_num.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return Integer.parseInt(text);
    }

    private void setNum(int count) {
        et_num.setText(String.valueOf(count));
        et_num.setSelection(et_num.getText().length());
    }

    /**
     * The stock must be integer text; it is what the cart line reports as goods_total_number.
     */
    private int getStock() {
        return Integer.parseInt(stock);
    }

    public void setListener(DialogClickListener listener) {
        this.mListener = listener;
    }
}
