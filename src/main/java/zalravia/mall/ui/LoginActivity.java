/*
 * Drives a login screen with two tabs, SMS-code login and password login, plus WeChat login
 * through ShareSDK. initView binds the views, routes every click to onClick and registers the
 * WeChat API. initTextChanged then adds watchers that keep the isPhone/isCode/isPass flags, which
 * enable the login button only when the phone and the field needed by the current type are filled.
 * onClick switches the type and dispatches to login1, login2 or login3 (after the WeChat
 * callback). On err_code "10000", each of those stores the account through userInfoReserve into
 * Constant fields, preferences, analytics and the push alias. getCode requests an SMS code and, on
 * success, showTime runs a background countdown that updates the code button through runOnUiThread
 * while isShow stays true.
 */
package zalravia.mall.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.privomex.framework.utils.StrUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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
import zalravia.mall.model.WeixinInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.HttpUrl;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;

/**
 * Acts as its own click listener; every view registered in initView is handled by the id switch in
 * onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HttpUrl {
    //登录界面的登录按钮
    private Button btn_login;
    //手机登录
    private TextView tv_login_phone;
    //密码登录
    private TextView tv_login_account;
    //忘记密码
    private TextView tv_forger_pass;
    //微信一键登录
    private TextView tv_weixi_login;
    //获取验证码的TextView
    private TextView tv_give_code;

    private ImageView iv_login_phone;
    //登录界面返回按钮
    private ImageView title_back;
    //什么登录方式 1.手机   2.密码
    private int type = 1;//用于登录标识默认手机登录

    private LinearLayout ll_login_phone;
    //验证码整个布局
    private LinearLayout ll_verification_code;
    //密码
    private EditText ed_password;
    //手机
    private EditText ed_phone;
    //验证码
    private EditText ed_code;
    //密码登录的按钮
    private LinearLayout ll_login_account;
    //密码登录的切换的图标
    private ImageView iv_login_account;
    /**
     * Created and registered with Constant.WEIXIN_APP_ID in initView.
     */
    private IWXAPI api;
    /**
     * These four fields are filled from the WeChat profile in onComplete and then read by login3
     * and by the BindPhoneActivity intent.
     */
    private String sex;
    private String nickname;
    private String unionid;
    private String openid;
    private LinearLayout ll_login_protocol;
    //点击协议的文字
    private TextView tv_user_protocol;
    /**
     * Non-empty flags for the phone, code and password fields, set only by the text watchers; the
     * watchers and the tab clicks combine them with type to decide whether btn_login is enabled.
     */
    private boolean isPhone;
    private boolean isCode;
    private boolean isPass;


    @Override
    public void initView() {
        //强制修改状态栏为白底黑字
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        setVisibleTitleLayout(true);
        ll_login_protocol = (LinearLayout) findViewById(R.id.ll_login_protocol);
        //点击手机登录的布局的
        ll_login_phone = (LinearLayout) findViewById(R.id.ll_login_phone);
        //点击密码登录的布局的
        ll_login_account = (LinearLayout) findViewById(R.id.ll_login_account);
        //验证码布局
        ll_verification_code = (LinearLayout) findViewById(R.id.ll_verification_code);
        //手机号
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        //验证码
        ed_code = (EditText) findViewById(R.id.ed_code);
        ed_password = (EditText) findViewById(R.id.ed_password);
        //手机登录
        tv_login_phone = (TextView) findViewById(R.id.tv_login_phone);
        //密码登录
        tv_login_account = (TextView) findViewById(R.id.tv_login_account);
        //忘记密码
        tv_forger_pass = (TextView) findViewById(R.id.tv_forger_pass);
        //微信登录
        tv_weixi_login = (TextView) findViewById(R.id.tv_weixi_login);
        //获取验证码
        tv_give_code = (TextView) findViewById(R.id.tv_give_code);
        //点击网址的文字
        tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);
        //手机登录的下划线的图标
        iv_login_phone = (ImageView) findViewById(R.id.iv_login_phone);
        //密码登录的下划线的图标
        iv_login_account = (ImageView) findViewById(R.id.iv_login_account);
        //登录界面返回按钮
        title_back = (ImageView) findViewById(R.id.title_back);
        //登录按钮
        btn_login = (Button) findViewById(R.id.btn_login);
        //默认不可用
        btn_login.setEnabled(false);
        // All eight listeners point at this activity, so each tap lands in onClick and is told
        // apart by view id.
        title_back.setOnClickListener(this);
        tv_give_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        ll_login_phone.setOnClickListener(this);
        ll_login_account.setOnClickListener(this);
        tv_weixi_login.setOnClickListener(this);
        tv_user_protocol.setOnClickListener(this);
        tv_forger_pass.setOnClickListener(this);
        //注册微信
        api = WXAPIFactory.createWXAPI(this, Constant.WEIXIN_APP_ID, false);
        api.registerApp(Constant.WEIXIN_APP_ID);
        //监听输入框内容
        initTextChanged();
    }

    /**
     * 监听输入框的内容
     */
    private void initTextChanged() {
        // The phone watcher checks the button against whichever second field the current type
        // needs, so typing the phone after the code or password still enables login.
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone disables login whatever the type; clearing the phone after
                // filling phone and code leaves isCode true but keeps the button off until a phone
                // is typed again.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_login.setEnabled(false);
                    isPhone = false;
                } else {
                    isPhone = true;
                    if (type == 1) {
                        if (isPhone && isCode) {
                            btn_login.setEnabled(true);
                        } else {
                            btn_login.setEnabled(false);
                        }
                    } else if (type == 2) {
                        if (isPhone && isPass) {
                            btn_login.setEnabled(true);
                        } else {
                            btn_login.setEnabled(false);
                        }
                    }
                }
            }
        });
        // This watcher pairs isCode only with isPhone and does not look at type.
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
                    btn_login.setEnabled(false);
                    isCode = false;
                } else {
                    isCode = true;
                    if (isPhone && isCode) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                }
            }
        });
        // Mirrors the code watcher for the password field, pairing isPass only with isPhone.
        ed_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    btn_login.setEnabled(false);
                    isPass = false;
                } else {
                    isPass = true;
                    if (isPhone && isPass) {
                        btn_login.setEnabled(true);
                    } else {
                        btn_login.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Set true when a code is sent, and cleared when the countdown passes zero or the activity is
     * destroyed; volatile makes a write from the UI thread visible to the countdown thread.
     */
    volatile boolean isShow;
    /**
     * Seconds left in the countdown; showTime sets it to 60 and the background thread decrements
     * it, while the UI runnable reads it when it runs.
     */
    int num;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_login2;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {//登录界面的退出按钮
                finish();
                break;
            }
            case R.id.tv_give_code: {//获取验证码
                getCode();
                break;
            }
            case R.id.btn_login: {//登录按钮
                // The active tab picks the request: type 1 sends phone and code, anything else
                // sends phone and password.
                if (type == 1) {
                    login1();
                } else {
                    login2();
                }
                break;
            }
            case R.id.ll_login_phone: {//点击手机登录布局
                // Switching tabs rechecks the flags for the newly active pair, so a button enabled
                // on the password tab turns off here if no code has been entered.
                type = 1;
                if (isPhone && isCode) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                tv_login_phone.setTextColor(getResources().getColor(R.color.title_color));
                tv_login_account.setTextColor(getResources().getColor(R.color.login_hint));
                iv_login_phone.setVisibility(View.VISIBLE);
                ll_verification_code.setVisibility(View.VISIBLE);
                iv_login_account.setVisibility(View.INVISIBLE);
                ed_password.setVisibility(View.GONE);
                //忘记密码
                tv_forger_pass.setVisibility(View.INVISIBLE);
                ll_login_protocol.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_login_account: {//点击密码登录按钮
                // Same recheck for the password pair; the code row and protocol row are hidden and
                // the password field and forgot-password link are shown.
                type = 2;
                if (isPhone && isPass) {
                    btn_login.setEnabled(true);
                } else {
                    btn_login.setEnabled(false);
                }
                tv_login_account.setTextColor(getResources().getColor(R.color.title_color));
                tv_login_phone.setTextColor(getResources().getColor(R.color.login_hint));
                iv_login_account.setVisibility(View.VISIBLE);
                //改变布局
                ll_verification_code.setVisibility(View.GONE);
                ed_password.setVisibility(View.VISIBLE);
                //展示忘记密码按钮
                tv_forger_pass.setVisibility(View.VISIBLE);
                iv_login_phone.setVisibility(View.INVISIBLE);
                ll_login_protocol.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_forger_pass: {//忘记密码
                Intent intent = new Intent(this, ForgetPwd1Activity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_user_protocol: {//点击网址
                Intent intent = new Intent(this, DealActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.tv_weixi_login: {//微信快捷登录
                // isClientValid checks that the WeChat client is installed; without it the method
                // returns before the load dialog is shown or authorization starts.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                boolean clientValid = wechat.isClientValid();
                if (!clientValid) {
                    showToast("请安装微信客户端");
                    return;
                }
                showLoadDialog();
                wechat.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // The ShareSDK user map is turned into JSON and read back with Gson so its
                        // keys land on the matching WeixinInfo fields.
                        Gson gson = new Gson();
                        String string = gson.toJson(hashMap);
                        WeixinInfo bean = gson.fromJson(string, WeixinInfo.class);
                        openid = bean.getOpenid();
                        nickname = bean.getNickname();
                        sex = bean.getSex();
                        unionid = bean.getUnionid();
                        login3();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Errors and cancels only close the load dialog; no message is shown to
                        // the user.
                        throwable.printStackTrace();
                        dismissLoadDialog();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        dismissLoadDialog();
                    }
                });//回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程
                // Starts authorization and the profile fetch; the outcome arrives in the listener
                // set just above.
                wechat.showUser(null);//执行登录，登录后在回调里面获取用户信息
                break;
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param v
     */
    public static void HideKeyboard(View v) {
        // Hides the keyboard for the given view's window, and only when the input method manager
        // reports itself active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 验证码登录
     */
    private void login1() {
        // Unlike login2, this request uses a map of named parameters rather than a positional
        // list.
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", ed_phone.getText().toString());
        params.put("validcode", ed_code.getText().toString());
        params.put("platform", "2");
        MyHttpUtil.getInstance(this).getData(133, params, new ResultCallback<Account>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("请求出错");
            }

            @Override
            public void onResponse(Account response) {
                // Only "10000" counts as success; any other code shows the server's err_msg and
                // leaves the screen open.
                if (response.getErr_code().equals("10000")) {
                    //返回成功的用户信息，保存并且处理
                    userInfoReserve(response);
                    // The flag is compared as a string, so null or any other value skips the
                    // password-setup screen; the activity finishes either way.
                    if ("false".equals(response.getResult().getPwd())) {
                        //跳转设置密码的界面
                        Intent intent = new Intent(LoginActivity.this, SettingPwdActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 密码登录
     */
    private void login2() {
        String phone = ed_phone.getText().toString();
        String pwd = ed_password.getText().toString();
        // Values are positional: the phone, the MD5 string of the password from MD5Util, then "2",
        // passed in this order.
        List<String> list = new ArrayList<>();
        list.add(phone);
        list.add(MD5Util.getMD5Str(pwd));
        list.add("2");
        MyHttpUtil.getInstance(LoginActivity.this).getData(1, list, new ResultCallback<Account>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                showToast("请求出错");
            }

            @Override
            public void onResponse(Account response) {
                // On success the account is stored and the screen closes; otherwise the server's
                // message is shown.
                if (response.getErr_code().equals("10000")) {
                    userInfoReserve(response);
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    /**
     * 微信登录
     */
    public void login3() {
        // Sends the openid and unionid captured in the WeChat onComplete callback, so it only
        // makes sense after that callback has run.
        HashMap<String, String> params = new HashMap<>();
        //openid作为微信的唯一的标识符
        params.put("openid", openid);
        //作为不同程序的唯一的标识符
        //不同app用相同的unionid号
        params.put("unionid", unionid);
        params.put("platform", "2");
        MyHttpUtil.getInstance(LoginActivity.this).getData(134, params, new ResultCallback<Account>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("请求出错");
            }

            @Override
            public void onResponse(Account response) {
                if (response.getErr_code().equals("10000")) {
                    userInfoReserve(response);
                    finish();
                }
                else if (response.getErr_code().equals("10117")) {//你还没有绑定微信，请先使用手机登录再绑定就微信
                    // Passes the WeChat identity on to BindPhoneActivity; this activity is not
                    // finished, so returning from that screen lands back here.
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("openid", openid);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("unionid", unionid);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press on key-down finishes the activity directly and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown loop, so its thread exits after at most one more tick.
        isShow = false;
        super.onDestroy();
    }

    //获取验证码
    private void getCode() {
        String phone = ed_phone.getText().toString();
        // Checks run in order: empty phone first, then the mobile-number format from StrUtil, and
        // only a passing number is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误");
        } else {
            List<String> list = new ArrayList<>();
            list.add(phone);
            list.add("8");
            MyHttpUtil.getInstance(LoginActivity.this).getData(22, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    // onBefore disabled the button; a network error turns it back on so the user
                    // can retry.
                    tv_give_code.setEnabled(true);
                }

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
                    Log.e("验证码", "" + new Gson().toJson(response));
                    // The countdown starts only when err_code matches Constant.code and the result
                    // text equals the exact success message; any other reply re-enables the button
                    // and shows err_msg.
                    if (response.getErr_code().equals(Constant.code) && response.getResult().equals("发送成功")) {
                        showToast(response.getResult());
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

    //显示点击还剩多少秒
    public void showTime() {
        // Each loop iteration sleeps one second, decrements num and posts a label update. After 60
        // ticks num is 0 and the label shows (0). The 61st tick makes num -1 and clears isShow,
        // and the posted update restores the label and re-enables the button before the loop
        // exits.
        num = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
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
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (num >= 0) {
                                tv_give_code.setText("(" + num + ")重新获取");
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

    /**
     * 用户信息保存到本地
     *
     * @param response
     */
    public void userInfoReserve(Account response) {
        //将账号对象和token赋值给Constant类
        Constant.account = response;
        // Constant.account is assigned first because the save and the JPush alias below read from
        // it.
        Constant.cache_token = response.getResult().getCache_token();
        FanliUtil.saveUserData(this, Constant.account, Constant.cache_token);//保存用户数据到本地
        // Both analytics sign-in and the push alias are keyed on the result's getMid value.
        MobclickAgent.onProfileSignIn(response.getResult().getMid());
        //标识着用户类型  0 游客  1.普通用户
        SharedUtil.putInt(this, Constant.USER_TYPE, 1);
        SharedUtil.putString(this, Constant.PHONE, response.getResult().getPhone());
        //保存地址数据
        FanliUtil.saveAddress(this, response.getResult().getDefault_address());
        //设置极光推送绑定别名
        JPushInterface.setAlias(this, 1, Constant.account.getResult().getMid());
    }
}
