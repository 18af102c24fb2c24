/*
 * Second step of a password reset: it takes the phone number and validation code passed in the
 * launching Intent, collects a new password typed twice, and submits them through MyHttpUtil. Two
 * TextWatchers keep the complete button enabled only while both fields hold text. findPw checks
 * both entries again before sending. On the success code it closes itself and any
 * ForgetPwd1Activity still held by ActivityStackUtil; code "10032" opens LoginActivity, and any
 * other code shows the server message.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.MyHttpUtil;

/**
 * 重置密码
 */
public class ForgetPwd2Activity extends BZYBaseActivity implements View.OnClickListener {

    private EditText ed_pwd, ed_pwd_again;
    private Button btn_pwd2_complete;
    /**
     * Each flag is true while its field is non-empty; both watchers read both flags, so the button
     * state depends on the pair, not on whichever field changed last.
     */
    private boolean isPwd, isAgain;
    /**
     * Read from the "phone" and "validCode" extras in initView; either is null if the launcher did
     * not supply it, and is added to the request list as it is.
     */
    private String user_phone;
    private String validCode;


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findViewById(R.id.title_back).setOnClickListener(this);
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        ed_pwd_again = (EditText) findViewById(R.id.ed_pwd_again);
        btn_pwd2_complete = (Button) findViewById(R.id.btn_pwd2_complete);
        user_phone = getIntent().getStringExtra("phone");
        validCode = getIntent().getStringExtra("validCode");
        btn_pwd2_complete.setOnClickListener(this);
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

            // Example: typing into the first field only gives isPwd true and isAgain false, so the
            // button stays off; typing into the second then enables it; clearing either field
            // disables it at once.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isPwd = false;
                    btn_pwd2_complete.setEnabled(false);
                } else {
                    isPwd = true;
                    if (isPwd && isAgain) {
                        btn_pwd2_complete.setEnabled(true);
                    } else {
                        btn_pwd2_complete.setEnabled(false);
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
                if (TextUtils.isEmpty(s.toString())) {
                    isAgain = false;
                    btn_pwd2_complete.setEnabled(false);
                } else {
                    isAgain = true;
                    if (isPwd && isAgain) {
                        btn_pwd2_complete.setEnabled(true);
                    } else {
                        btn_pwd2_complete.setEnabled(false);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_pwd2_complete:
                findPw();
                break;
        }
    }

    private void findPw() {
        String pw1 = ed_pwd.getText().toString();
        String pw2 = ed_pwd_again.getText().toString();
        // Both entries must be non-empty and identical before anything is sent; a mismatch only
        // shows a toast and leaves the fields as typed.
        if (!TextUtils.isEmpty(pw1) && !TextUtils.isEmpty(pw2)) {
            if (!pw1.equals(pw2)) {
                showToast("密码不一致");
            } else {
                // Values are added in a fixed order of phone, password digest, validation code,
                // and the list is handed to request 23 by position, so changing the order changes
                // what each slot carries.
                List<String> list = new ArrayList<>();
                list.add(user_phone);
                // The request carries the MD5Util.getMD5Str result rather than the typed text; the
                // two fields already matched, so hashing pw1 covers pw2.
                list.add(MD5Util.getMD5Str(pw1));
                list.add(validCode);
                MyHttpUtil.getInstance(this).getData(23, list, new ResultCallback<General>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("密码重置失败，请重试");
                    }

                    @Override
                    public void onResponse(General response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            showToast("密码重置成功");
                            // On success the earlier reset step is looked up by class name and
                            // finished first, then this screen, so the back stack holds neither
                            // reset page.
                            Activity ForgetPwd1Activity = ActivityStackUtil.getInstance().getActivityByClassName(ForgetPwd1Activity.class.getName());
                            if (ForgetPwd1Activity != null) {
                                ForgetPwd1Activity.finish();
                            }
                            finish();
                        } else if (response.getErr_code().equals("10032")) {
                            // This code opens LoginActivity while leaving this screen open
                            // underneath, and no toast is shown.
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            // Any other code shows the server's own error text.
                            showToast(response.getErr_msg());
                        }
                    }
                });
            }
        } else {
            showToast("请输入密码");
        }
    }
}
