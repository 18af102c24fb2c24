/*
 * Screen for setting a password after login, with an option to skip. Two text watchers keep the
 * flags isPwd and isAgain and enable the complete button only while both fields are non-empty. On
 * tap, the two entries must match exactly. Both are then MD5-hashed and sent with the account's
 * mid as request 136, and err_code "10000" finishes this screen. Back and skip behave the same:
 * each finishes LoginActivity if the activity stack holds it, then this screen.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.MD5Util;

import java.util.HashMap;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.MyHttpUtil;

public class SettingPwdActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * isPwd is true while the first field is non-empty and isAgain while the confirm field is;
     * only the text watchers write them.
     */
    private boolean isPwd;
    private boolean isAgain;
    private Button btn_pwd_complete;
    private TextView tv_pwd_skip;
    private EditText ed_pwd;
    private EditText ed_pwd_again;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_setting_pwd;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);

        findViewById(R.id.title_back).setOnClickListener(this);
        tv_pwd_skip = (TextView) findViewById(R.id.tv_pwd_skip);
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        ed_pwd_again = (EditText) findViewById(R.id.ed_pwd_again);
        btn_pwd_complete = (Button) findViewById(R.id.btn_pwd_complete);
        btn_pwd_complete.setOnClickListener(this);
        tv_pwd_skip.setOnClickListener(this);
        initTextChanged();
    }

    private void initTextChanged() {
        ed_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the button at once. Text in one field enables it only if
                // the other flag is also set. For example, typing "a" first while the confirm
                // field is empty leaves isAgain false, so the button stays disabled.
                if (TextUtils.isEmpty(s.toString())) {
                    isPwd = false;
                    btn_pwd_complete.setEnabled(false);
                } else {
                    isPwd = true;
                    if (isPwd && isAgain) {
                        btn_pwd_complete.setEnabled(true);
                    } else {
                        btn_pwd_complete.setEnabled(false);
                    }
                }
            }
        });
        ed_pwd_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the first watcher for the confirm field, so the enabled state follows
                // whichever field changed last.
                if (TextUtils.isEmpty(s.toString())) {
                    isAgain = false;
                    btn_pwd_complete.setEnabled(false);
                } else {
                    isAgain = true;
                    if (isPwd && isAgain) {
                        btn_pwd_complete.setEnabled(true);
                    } else {
                        btn_pwd_complete.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // LoginActivity is looked up by class name on the stack and closed, so leaving
                // here does not return to the login screen.
                Activity activity = ActivityStackUtil.getInstance().getActivityByClassName(LoginActivity.class.getName());
                if(activity != null) {
                    activity.finish();
                }
                finish();
                break;
            case R.id.tv_pwd_skip:
                // Skip uses the same path as back: it closes LoginActivity if present, then this
                // screen.
                Activity activity1 = ActivityStackUtil.getInstance().getActivityByClassName(LoginActivity.class.getName());
                if(activity1 != null) {
                    activity1.finish();
                }
                finish();
                break;
            case R.id.btn_pwd_complete:
                // Exact string comparison; a mismatch shows a toast and leaves the switch before
                // any request is sent.
                if (!ed_pwd.getText().toString().equals(ed_pwd_again.getText().toString())) {
                    showToast("两次输入密码不一致");
                    break;
                }
                setPassword();
                break;
            default:
                break;
        }
    }

    private void setPassword() {
        HashMap<String, String> params = new HashMap<>();
        // Reads mid from Constant.account, so a logged-in account result must already be stored
        // before this runs.
        params.put("mid", Constant.account.getResult().getMid());
        // Both fields are hashed separately; because they matched, the two hashes sent are equal.
        params.put("password", MD5Util.getMD5Str(ed_pwd.getText().toString()));
        params.put("password_again", MD5Util.getMD5Str(ed_pwd_again.getText().toString()));
        MyHttpUtil.getInstance(this).getData(136, params, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，请稍后重试");

            }

            @Override
            public void onResponse(General response) {
                // Success only finishes this screen; any other code shows the server's err_msg and
                // keeps the entries for another try.
                if (response.getErr_code().equals("10000")){
                    finish();
                }else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }
}
