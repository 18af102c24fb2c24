/*
 * Binds a phone number to the account given by the openid, nickname and unionid intent extras. The
 * user first requests an SMS code. The login button is enabled only while both fields are
 * non-empty. getCode keeps the server's code in mCode and starts a 60-second countdown thread
 * driven by the volatile isShow flag. onClick compares the typed code with mCode before calling
 * Login. On success, userInfoReserve stores the account in Constant and local storage, any
 * LoginActivity on the stack is finished, and a password screen opens when the account has no
 * password.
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.SharedUtil;
import com.privomex.framework.utils.StrUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Account;
import zalravia.mall.model.General;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * 绑定手机号码页面
 */
public class BindPhoneActivity extends BZYBaseActivity implements View.OnClickListener {
    private EditText ed_code, ed_phone;
    private TextView tv_give_code;
    private Button btn_login;
    /**
     * Tracks whether each input is non-empty; the login button is enabled only when both are true.
     */
    private boolean isPhone, isCode;
    /**
     * Written on the UI thread and read by the timer thread, hence volatile; clearing it ends the
     * loop after the current sleep.
     */
    volatile boolean isShow;
    /**
     * Seconds left in the countdown, decremented on the timer thread and read on the UI thread.
     */
    int num;
    /**
     * Null until a send succeeds, so a login click before that always shows the mismatch toast.
     */
    private String mCode;
    private String openid, nickname, unionid;


    @Override
    protected int getActivityLayout() {
        return R.layout.activity_bind_phone;
    }


    @Override
    public int getParentId() {
        return 0;
    }


    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findViewById(R.id.title_back).setOnClickListener(this);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_give_code = (TextView) findViewById(R.id.tv_give_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        // A missing extra leaves the field null, and that null is put into the Login parameters as
        // is.
        openid = getIntent().getStringExtra("openid");
        nickname = getIntent().getStringExtra("nickname");
        unionid = getIntent().getStringExtra("unionid");
        tv_give_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        initTextChanged();

    }

    private void initTextChanged() {
        // Each watcher sets its own flag and recomputes the button from both flags, so clearing
        // either field disables login.
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isPhone = false;
                    btn_login.setEnabled(false);
                } else {
                    isPhone = true;
                    if (isPhone&&isCode) {
                        btn_login.setEnabled(true);
                    }else{
                        btn_login.setEnabled(false);
                    }
                }

            }
        });
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    isCode = false;
                    btn_login.setEnabled(false);
                } else {
                    isCode = true;
                    if (isPhone&&isCode) {
                        btn_login.setEnabled(true);
                    }else{
                        btn_login.setEnabled(false);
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
            case R.id.tv_give_code:
                getCode();
                break;
            case R.id.btn_login:
                String validCode = ed_code.getText().toString();
                // The typed code is checked locally against mCode before any request; the same
                // text is still sent as validcode.
                if (!validCode.equals(mCode)){
                    showToast("您输入的验证码有误");
                }else {
                    Login();
                }
                break;
        }
    }

    /*登录并绑定手机号码*/
    private void Login() {
        HashMap<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("phone", ed_phone.getText().toString());
        params.put("validcode", ed_code.getText().toString());
        params.put("nickname", nickname);
        params.put("unionid", unionid);
        // Request 135 is sent with the map; network errors are ignored with no message to the
        // user.
        MyHttpUtil.getInstance(this).getData(135, params, new ResultCallback<Account>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Account response) {
                // For err_code "10000" the session is stored first; if pwd is "false" the password
                // screen is started; then LoginActivity, if on the stack, and this page are both
                // finished.
                if (response.getErr_code().equals("10000")) {
                    userInfoReserve(response);
                    //是否设置了密码
                    if ("false".equals(response.getResult().getPwd())) {
                        Intent intent = new Intent(BindPhoneActivity.this, SettingPwdActivity.class);
                        startActivity(intent);
                    }
                    Activity activity = ActivityStackUtil.getInstance()
                            .getActivityByClassName(LoginActivity.class.getName());
                    if (activity != null) {
                        activity.finish();
                    }
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }


    /**
     * Keeps the account in memory through Constant.account and cache_token, persists user data,
     * phone and default address, and uses the mid as both the analytics sign-in id and the JPush
     * alias with sequence 1.
     */
    public void userInfoReserve(Account response) {
        Constant.account = response;
        Constant.cache_token = response.getResult().getCache_token();
        FanliUtil.saveUserData(this, Constant.account, Constant.cache_token);// 存储用户对象
        MobclickAgent.onProfileSignIn(response.getResult().getMid());
        SharedUtil.putInt(this, Constant.USER_TYPE, 1);// 1.登录，0.未登录
        SharedUtil.putString(this, Constant.PHONE, response.getResult()
                .getPhone());// 存储用户手机号
        FanliUtil.saveAddress(this, response.getResult().getDefault_address());// 存储地址
        JPushInterface.setAlias(this, 1, Constant.account.getResult().getMid());// JPush设置别名

    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = ed_phone.getText().toString();
        // The empty check runs before StrUtil.isMobileNO, so an empty field shows only the
        // empty-field toast.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误");
        } else {
            // Request 22 takes a positional list: the phone, then "9".
            List<String> list = new ArrayList<>();
            list.add(phone);
            list.add("9");
            MyHttpUtil.getInstance(this).getData(22, list, new ResultCallback<General>() {

                @Override
                public void onError(Call call, Exception e) {
                    tv_give_code.setEnabled(true);
                }

                // The button is disabled before the request goes out. onError and a failed
                // response re-enable it, while a successful send leaves it disabled until the
                // countdown ends.
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    tv_give_code.setEnabled(false);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();

                    dismissLoadDialog();
                }

                @Override
                public void onResponse(General response) {
                    // A send counts only when err_code equals Constant.code and the result is
                    // exactly 发送成功; anything else re-enables the button and shows err_msg.
                    if (response.getErr_code().equals(Constant.code) && response.getResult().equals("发送成功")) {
                        showToast(response.getResult());
                        mCode = response.getValid_code();
                        isShow = true;
                        showTime();
                    } else {
                        tv_give_code.setEnabled(true);
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }


    /**
     * 显示倒计时
     */
    public void showTime() {
        num = 60;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Trace: num starts at 60. Each one-second sleep decrements it and the label shows
                // (59)重新获取 down to (0)重新获取. On the 61st tick num is -1, isShow turns false, and
                // the posted update restores 获取验证码 and re-enables the button.
                while (isShow) {
                    try {
                        Thread.sleep(1000);
                        num--;
                        if (num < 0) {
                            isShow = false;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views may only be touched on the main thread; num is read when the runnable
                    // runs, not when it is posted.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (num >= 0) {
                                tv_give_code.setText("(" + num
                                        + ")重新获取");
                            } else {
                                tv_give_code.setText("获取验证码");
                                tv_give_code.setEnabled(true);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Clearing isShow lets the timer thread leave its loop after the current sleep instead of
        // running on past destruction.
        isShow = false;
        super.onDestroy();
    }
}
