/*
 * Bottom popup pad that collects a six-digit payment password into a StringBuilder and shows its
 * length as dots in six boxes. Digit keys, delete and close all go through one onClick. The sixth
 * digit shows a checking message and fires the finish callback. The caller then reports the
 * outcome through setError or setSuccess. Their failure branches clear the digits and re-enable
 * delete so a new entry can start.
 */
package zalravia.mall.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * 类描述: 6位支付密码输入键盘（底部弹出）
 * <p>
 * The digits go into six boxes shown as dots. On the sixth digit the pad shows that it is
 * checking and calls {@link OnPasswordInputFinish#inputFinish()}; the caller reads
 * {@link #getStrPassword()}, and reports the result with setSuccess or setError.
 */
public class PayKeyBoardView extends PopupWindow implements View.OnClickListener {
    /**
     * 密码位数
     */
    private static final int PASSWORD_LENGTH = 6;
    /**
     * Used to look up the dot string, the message texts and their colours.
     */
    private Activity activity;
    /**
     * Holds the typed digits in order. It is never longer than PASSWORD_LENGTH, because onClick
     * appends only while the length is below six.
     */
    private StringBuilder password = new StringBuilder();
    /**
     * Filled in the constructor from the first six children of the box layout, in order.
     */
    private TextView[] boxes = new TextView[PASSWORD_LENGTH];
    private TextView msgTv;
    private View delView;
    /**
     * onClick tests this flag, not the view's enabled state, to decide whether delete works.
     */
    private boolean delEnable = true;
    private OnPasswordInputFinish onPasswordInputFinish;

    public PayKeyBoardView(Activity activity) {
        super(activity);
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.paykeyboardview_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background, so the back key closes the pad.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout boxLayout = (LinearLayout) view.findViewById(R.id.paykeyboardview_boxes);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Each child is cast, so the box layout must hold at least six TextViews in its first
            // positions.
            boxes[i] = (TextView) boxLayout.getChildAt(i);
        }
        msgTv = (TextView) view.findViewById(R.id.paykeyboardview_msg);
        delView = view.findViewById(R.id.paykeyboardview_del);
        delView.setOnClickListener(this);
        view.findViewById(R.id.paykeyboardview_close).setOnClickListener(this);
        // Every digit key carries its digit as its tag.
        LinearLayout keys = (LinearLayout) view.findViewById(R.id.paykeyboardview_keys);
        for (int i = 0; i < keys.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) keys.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View key = row.getChildAt(j);
                // Children without a tag get no listener, so only tagged keys can add to the
                // password.
                if (key.getTag() != null) {
                    key.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paykeyboardview_close) {
            dismiss();
        } else if (v.getId() == R.id.paykeyboardview_del) {
            // Ignored when delete is disabled or nothing is typed. Removing a digit hides whatever
            // message was showing, such as the checking or error text.
            if (delEnable && password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                msgTv.setVisibility(View.GONE);
                showPassword();
            }
        } else if (password.length() < PASSWORD_LENGTH) {
            // append(Object) adds the tag's string form, so a key tagged "7" adds the character 7.
            password.append(v.getTag());
            msgTv.setVisibility(View.GONE);
            showPassword();
            // True only on the tap that makes the sixth digit, so the callback fires once per full
            // entry.
            if (password.length() == PASSWORD_LENGTH) {
                showMsg(R.string.paykeyboardview_checking, R.color.paykeyboardview_msg);
                if (onPasswordInputFinish != null) {
                    onPasswordInputFinish.inputFinish();
                }
            }
        }
    }

    /**
     * 输入满6位时回调
     */
    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    /**
     * 输入的密码（明文数字）
     */
    public String getStrPassword() {
        return password.toString();
    }

    /**
     * 删除键是否可用（校验密码时禁用）
     */
    public void setDelEnable(boolean enable) {
        this.delEnable = enable;
        // The key is also greyed out, but onClick relies on delEnable, not on the view.
        delView.setEnabled(enable);
    }

    /**
     * 密码错误：清空后重新输入
     */
    public void setError() {
        showMsg(R.string.paykeyboardview_error, R.color.paykeyboardview_error);
        reset();
    }

    /**
     * 支付结果：1 成功，关闭键盘；2 网络异常；3 支付失败。2和3清空后可重新输入
     */
    public void setSuccess(int type) {
        // Any other value does nothing, leaving the checking message and the six digits in place.
        switch (type) {
            case 1:
                // Success only closes the pad; the typed digits stay in the buffer.
                dismiss();
                break;
            case 2:
                showMsg(R.string.paykeyboardview_net_error, R.color.paykeyboardview_error);
                reset();
                break;
            case 3:
                showMsg(R.string.paykeyboardview_fail, R.color.paykeyboardview_error);
                reset();
                break;
            default:
                break;
        }
    }

    private void reset() {
        // Empties the buffer and blanks all six boxes. Delete is turned back on in case the caller
        // disabled it while checking.
        password.setLength(0);
        showPassword();
        setDelEnable(true);
    }

    private void showPassword() {
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Boxes before the current length show the dot; the rest are cleared. With 3 digits,
            // boxes 0 to 2 show dots and boxes 3 to 5 are empty.
            boxes[i].setText(i < password.length() ? activity.getString(R.string.paykeyboardview_dot) : "");
        }
    }

    private void showMsg(int textId, int colorId) {
        msgTv.setText(textId);
        // Resources.getColor resolves the colour resource id into an ARGB value for the text.
        msgTv.setTextColor(activity.getResources().getColor(colorId));
        msgTv.setVisibility(View.VISIBLE);
    }
}
