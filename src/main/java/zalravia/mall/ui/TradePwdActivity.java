/*
 * Collects a six-digit trade password in six single-character boxes and submits it. Each typed
 * character is copied into password at cursorPosition and the box then shows "*".
 * testcursorPosition moves focus to the first empty box, and setEditViewEnable lets only that box
 * take touch focus, so entry goes left to right. Pressing delete in an empty box clears the box
 * before it. The submit button is enabled once the sixth slot holds a value; on click the six
 * entries are joined, hashed with MD5 and sent, and on success the account is marked as having a
 * trade password and saved.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

public class TradePwdActivity extends BZYBaseActivity implements TextWatcher, View.OnClickListener {
    private Button btn_login;
    private TextView tv_modification_phone;
    private EditText pay_box1;
    private EditText pay_box2;
    private EditText pay_box3;
    private EditText pay_box4;
    private EditText pay_box5;
    private EditText pay_box6;
    private List<EditText> et_group;
    /**
     * Index of the box taking input, from 0 to 5; testcursorPosition recomputes it after each
     * change.
     */
    private int cursorPosition = 0;
    /**
     * Holds the real characters, one per box, while the boxes themselves only show "*".
     */
    private String[] password = new String[6];//填密到数组里
    private View.OnKeyListener onKeyListener;
    private InputMethodManager imm;
    private String tradePwd;//交易密码
    public static final int TRADESUCCESS = 1002;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_trade_pwd;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        btn_login = (Button) findViewById(R.id.btn_login);
        findViewById(R.id.title_back).setOnClickListener(this);
        tv_modification_phone = (TextView) findViewById(R.id.tv_modification_phone);
        // The prompt shows the phone number from the logged-in account, so Constant.account must
        // already hold a result.
        tv_modification_phone.setText("请为账号" + Constant.account.getResult().getPhone() + "设置6位密码");
        et_group = new ArrayList<>();
        pay_box1 = (EditText) findViewById(R.id.pay_box1);
        pay_box2 = (EditText) findViewById(R.id.pay_box2);
        pay_box3 = (EditText) findViewById(R.id.pay_box3);
        pay_box4 = (EditText) findViewById(R.id.pay_box4);
        pay_box5 = (EditText) findViewById(R.id.pay_box5);
        pay_box6 = (EditText) findViewById(R.id.pay_box6);
        et_group.add(pay_box1);
        et_group.add(pay_box2);
        et_group.add(pay_box3);
        et_group.add(pay_box4);
        et_group.add(pay_box5);
        et_group.add(pay_box6);
        btn_login.setOnClickListener(this);
        setListener();
        // Focus starts on the first empty box, which is box 0 on a new screen.
        testcursorPosition();
        ShowKeyboard(this, pay_box1);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final EditText et = et_group.get(cursorPosition);
        // If more than one character arrives at once, only the first is kept; setText calls this
        // method again with the shortened text.
        if ((s.length()) > 1) {
            CharSequence cs = s.toString().subSequence(0, 1);
            et.setText(cs);
            et.setSelection(cs.length());
        }
        // A new character is stored and replaced by "*". That setText calls this method again,
        // where "*" matches neither branch, so the stored value stays. A box that has been emptied
        // stores "" in its slot.
        if (!(TextUtils.isEmpty(et.getText().toString())) && !(et.getText().toString().equals("*"))) {
            password[cursorPosition] = et.getText().toString();
            et.setText("*");
        } else if (!et.getText().toString().equals("*")) {
            password[cursorPosition] = et.getText().toString();
        }
        //这里是实现跳转输入
        if (!(TextUtils.isEmpty(password[5]))) {//第六个不为空
            // Only the sixth slot is checked, because entry order makes it the last one filled.
            btn_login.setEnabled(true);
        } else {
            btn_login.setEnabled(false);
        }
        // After each change, focus moves on to the next empty box.
        testcursorPosition();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //隐藏软键盘
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShowKeyboard forced the keyboard visible, so it is hidden when the screen is destroyed.
        HideKeyboard(pay_box1);
    }

    //显示软键盘
    public static void ShowKeyboard(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains
        // focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void setListener() {
        onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete, the cursor is recomputed first; if the box it lands on is empty, the
                // box before it is emptied, and onTextChanged then moves focus back to that box.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    testcursorPosition();
                    if (cursorPosition == 6 || cursorPosition == 0) {
                    } else {
                        EditText et = et_group.get(cursorPosition);
                        if (TextUtils.isEmpty(et.getText().toString())) {
                            (et_group.get(cursorPosition - 1)).setText("");
                        }
                    }
                }
                return false;//此处必须返回false，否则EditText接收不到监听
            }
        };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testcursorPosition();
            }
        };
        // Every box shares the same watcher, key listener and click listener; the watcher picks
        // the box by cursorPosition, not by the view that changed.
        for (EditText et : et_group) {
            et.addTextChangedListener(this);
            et.setOnKeyListener(onKeyListener);
            et.setOnClickListener(clickListener);
        }
    }

    //作用：把光标移到第一个未填的框
    public void testcursorPosition() {
        cursorPosition = 0;
        for (EditText text : et_group) {
            // All boxes are made touch-focusable again before setEditViewEnable locks every box
            // except the chosen one.
            text.setFocusableInTouchMode(true);
        }
        // Counts filled boxes from the left. Example: with boxes 0 to 2 filled the index is 3;
        // with all six filled it becomes 6 and is clamped to the last box.
        for (EditText et : et_group) {
            if (TextUtils.isEmpty(et.getText().toString())) {
                break;
            } else {
                cursorPosition++;
            }
        }
        if (cursorPosition == 6) {
            cursorPosition = 5;
        }
        EditText et = et_group.get(cursorPosition);
        et.requestFocus();
        et.setSelection(et.getText().toString().length());
        setEditViewEnable();
    }

    //根据位置焦点处于哪个框，然后其他的都不能获得焦点。
    public void setEditViewEnable() {
        int i = 0;
        for (EditText et : et_group) {
            if (i != cursorPosition) {
                et.setFocusableInTouchMode(false);
            }
            i++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_login:
                // The six stored characters are joined in box order, so entries 1, 2, 3, 4, 5, 6
                // give "123456".
                tradePwd="";
                for (int i=0;i<6;i++){
                    tradePwd+=password[i];
                }
                setTradePassword();
                break;
        }
    }

    private void setTradePassword(){
        HashMap<String, String> params = new HashMap<>();
        params.put("mid", Constant.account.getResult().getMid());
        // The same MD5 hash is sent as both the password and its confirmation.
        params.put("tpass", MD5Util.getMD5Str(tradePwd));
        params.put("tpass_again", MD5Util.getMD5Str(tradePwd));
        // Request id 137; only an err_code of "10000" is treated as success.
        MyHttpUtil.getInstance(this).getData(137, params, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("设置失败，请检查网络后重试");
            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals("10000")) {
                    // The local account is marked as having a trade password and saved before
                    // result code 1001 is returned to the caller.
                    Constant.account.getResult().setTradepwd("true");
                    FanliUtil.saveUserData(TradePwdActivity.this, Constant.account);
                    setResult(1001);
                    showToast(response.getResult());
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
}
