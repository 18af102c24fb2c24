/*
 * Runs a three-panel red-packet registration flow in a full-screen popup: red_content1_1 takes a
 * phone number, red_content1_2 takes the verification code and the login and trade passwords, and
 * red_content1_3 shows the money granted. A valid phone triggers a code request (request 22); on
 * success it slides to the second panel and starts a 60-second resend countdown on a background
 * thread. Registering (request 14) slides to the third panel and stores the new account in
 * Constant and in shared preferences. The host window is dimmed to 0.5 at construction and
 * restored on dismiss.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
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
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.util.AnimationUtil;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * <p/>
 * Description:  我的  发现新红包
 */
public class RedPacketsPopupWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;

    /**
     * Only one of the three panels is visible at a time; getCode and register switch between them
     * with slide animations.
     */
    private LinearLayout red_content1_1, red_content1_2, red_content1_3;

    private EditText red_phone, code_et, login_pwd, pay_pwd;
    private TextView getCode_tv, submit_tv;

    private ImageView red_cancel, red_cancel2, red_cancel3;

    private TextView submit_use, submit_register, red_money;

    /**
     * Seconds left in the resend countdown. The timer thread writes it under the instance lock,
     * and the UI thread reads it.
     */
    private int num;
    /**
     * Keeps the timer loop running; it is set true when a code is sent and false once num drops
     * below zero.
     */
    private boolean isShow;
    /**
     * Generation counter. Each showTime call increments it, and a timer thread exits once its
     * captured value no longer matches, so only the newest countdown ticks.
     */
    private volatile int timeGen;

    /**
     * Set only when submit_tv is tapped. Both getCode and register read it, so a resend from
     * getCode_tv uses the last submitted number.
     */
    private String phone;
    /**
     * Called after red_cancel or red_cancel2 closes the popup; red_cancel3 and submit_use close it
     * without notifying.
     */
    public CancelListener listener;

    public RedPacketsPopupWindow(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindows_red_packets, null);
        red_content1_1 = (LinearLayout) view.findViewById(R.id.red_content1_1);
        red_content1_2 = (LinearLayout) view.findViewById(R.id.red_content1_2);
        red_content1_3 = (LinearLayout) view.findViewById(R.id.red_content1_3);
        red_phone = (EditText) view.findViewById(R.id.red_phone);
        code_et = (EditText) view.findViewById(R.id.code_et);
        login_pwd = (EditText) view.findViewById(R.id.login_pwd);
        pay_pwd = (EditText) view.findViewById(R.id.pay_pwd);
        submit_tv = (TextView) view.findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);

        red_cancel = (ImageView) view.findViewById(R.id.red_cancel);
        red_cancel2 = (ImageView) view.findViewById(R.id.red_cancel2);
        red_cancel3 = (ImageView) view.findViewById(R.id.red_cancel3);
        red_cancel.setOnClickListener(this);
        red_cancel2.setOnClickListener(this);
        red_cancel3.setOnClickListener(this);
        red_money = (TextView) view.findViewById(R.id.red_money);
        submit_register = (TextView) view.findViewById(R.id.submit_register);
        submit_register.setOnClickListener(this);
        submit_use = (TextView) view.findViewById(R.id.submit_use);
        submit_use.setOnClickListener(this);
        getCode_tv = (TextView) view.findViewById(R.id.getCode_tv);
        getCode_tv.setOnClickListener(this);

        setContentView(view);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow以外背景变暗
        backgroundAlpha(mContext, 0.5f);
        setOnDismissListener(new ChargeDismissListener());
        // update() applies the size and focus settings to the window if it is already showing.
        update();
    }

    /**
     * 设置窗口背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * getCode_tv is disabled before its request so repeated taps do not start several sends. The
     * request callback re-enables it on error or on a failed response, and the countdown
     * re-enables it when it runs out. submit_tv first checks that the number is non-empty and
     * passes StrUtil.isMobileNO, then asks for a code with isJump true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode_tv:
                getCode_tv.setEnabled(false);
                getCode(false);
                break;
            case R.id.submit_tv:
                phone = red_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (StrUtil.isMobileNO(phone)) {
                        getCode(true);
                    } else {
                        Toast.makeText(mContext, "手机号格式有误,请重新输入!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.red_cancel:
            case R.id.red_cancel2:
                dismiss();
                if (listener != null) listener.onCancelListener();
                break;
            case R.id.submit_register://注册
                //判断是否符合条件
                register();
                break;
            case R.id.submit_use://立刻使用红包
            case R.id.red_cancel3:
                dismiss();
                break;
        }
    }

    public void setOnCancelListener(CancelListener listener) {
        this.listener = listener;
    }

    /**
     * 获取手机验证码
     *
     * @param isJump 成功后是否切换到下一步
     */
    private void getCode(final boolean isJump) {

        // Request 22 takes a positional argument list: the phone number followed by the literal
        // "0".
        List<String> list = new ArrayList<>();
        list.add(phone);
        list.add("0");

        MyHttpUtil.getInstance(mContext).getData(22, list, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                getCode_tv.setEnabled(true);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The button is disabled here as well because this request is also reached from
                // submit_tv, whose tap does not disable it.
                getCode_tv.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onResponse(General response) {
                Log.e("验证码", "" + new Gson().toJson(response));
                // Success means the code matches Constant.code. Error code "10032" sends the user
                // to LoginActivity, and any other code shows err_msg and resets the button text.
                if (response.getErr_code().equals(Constant.code)) {
                    Toast.makeText(mContext, response.getResult(), Toast.LENGTH_SHORT).show();
                    // Only the request from submit_tv moves to the second panel; a resend keeps
                    // the current panel and just restarts the countdown.
                    if (isJump) {//设置动画
                        red_content1_1.setVisibility(View.GONE);
                        red_content1_2.setVisibility(View.VISIBLE);
                        red_content1_3.setVisibility(View.GONE);
                        red_content1_1.setAnimation(AnimationUtil.moveRightToLeftHint());
                        red_content1_2.setAnimation(AnimationUtil.moveRightToLeftShow());
                    }
                    isShow = true;
                    showTime();//计時
                } else if (response.getErr_code().equals("10032")) {//请先登陆再操作
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    getCode_tv.setEnabled(true);
                } else {
                    Toast.makeText(mContext, response.getErr_msg(), Toast.LENGTH_SHORT).show();
                    getCode_tv.setText("获取验证码");
                    getCode_tv.setEnabled(true);
                }
            }
        });
    }

    /**
     * 倒计时
     */
    public void showTime() {
        // Example: after a successful send num is 60, and each second the thread decrements it and
        // posts the label. The first update reads (59)重新获取. After 61 ticks num is -1, isShow turns
        // false, and the button text resets and the button is re-enabled.
        final int gen;
        // num and timeGen are reset together under this lock. An older thread also checks the
        // generation under the same lock before decrementing, so it cannot take a second off the
        // new count.
        synchronized (this) {
            num = 60;
            gen = ++timeGen;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // timeGen is volatile, so this unsynchronized check soon sees a newer generation
                // and lets an older thread stop.
                while (isShow && gen == timeGen) {
                    try {
                        Thread.sleep(1000);
                        synchronized (RedPacketsPopupWindow.this) {
                            if (gen != timeGen) {
                                break;
                            }
                            num--;
                            if (num < 0) {
                                isShow = false;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Widgets may only be touched on the UI thread, so each tick posts the label
                    // update. The Runnable reads num when it runs, not when it was posted.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (num >= 0) {
                                getCode_tv.setText("(" + num + ")重新获取");
                            } else {
                                getCode_tv.setText("获取验证码");
                                getCode_tv.setEnabled(true);
                            }
                        }
                    });

                }

            }
        }).start();

    }

    /**
     * Checks run in order and stop at the first failure: verification code, login password, trade
     * password, then a trade password length of exactly 6. Only the length is checked, so any 6
     * characters pass.
     */
    private void register() {
        String verify_code = code_et.getText().toString();
        String login_pw1 = login_pwd.getText().toString();
        String pay_pwd1 = pay_pwd.getText().toString();

        if (TextUtils.isEmpty(verify_code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(login_pw1)) {
            Toast.makeText(mContext, "登录密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pay_pwd1)) {
            Toast.makeText(mContext, "交易密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (pay_pwd1.length() != 6) {
            Toast.makeText(mContext, "请输入6位数字交易密码", Toast.LENGTH_SHORT).show();
        } else {
            /**
             * string phone       手机号
             * string validcode    验证码
             * string password   登录密码
             * string trade_pass  交易密码
             */
            HashMap<String, String> params = new HashMap<>();
            // Each password and its _again field carry the same MD5 hash taken from one input,
            // because this form has a single field for each. username and recommend_id are sent
            // empty, and is_hongbao is "1".
            params.put("username", "");
            params.put("phone", phone);
            params.put("validcode", verify_code);
            params.put("password", MD5Util.getMD5Str(login_pw1));
            params.put("password_again", MD5Util.getMD5Str(login_pw1));
            params.put("trade_pass", MD5Util.getMD5Str(pay_pwd1));
            params.put("trade_pass_again", MD5Util.getMD5Str(pay_pwd1));
            params.put("recommend_id", "");
            params.put("is_hongbao", "1");

            // Request 14 takes named parameters rather than the positional list used by getCode.
            MyHttpUtil.getInstance(mContext).getData(14, params, new ResultCallback<Account>() {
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
                    Toast.makeText(mContext, "注册失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Account response) {
                    // Success here is the literal "10000", not Constant.code as in getCode.
                    if (response.getErr_code().equals("10000")) {
                        red_money.setText(response.getResult().getMoney() + "元");
                        red_content1_1.setVisibility(View.GONE);
                        red_content1_2.setVisibility(View.GONE);
                        red_content1_3.setVisibility(View.VISIBLE);
                        red_content1_2.setAnimation(AnimationUtil.moveRightToLeftHint());
                        red_content1_3.setAnimation(AnimationUtil.moveRightToLeftShow());
                        // The account and cache token are stored globally in Constant before
                        // FanliUtil.saveUserData persists them. The member id is used both for
                        // MobclickAgent's profile sign-in and as the JPush alias.
                        Constant.account = response;
                        Constant.cache_token = response.getResult().getCache_token();

                        FanliUtil.saveUserData(mContext, Constant.account, Constant.cache_token);

                        MobclickAgent.onProfileSignIn(response.getResult().getMid());//收集信息
                        SharedUtil.putInt(mContext, Constant.USER_TYPE, 1);
                        SharedUtil.putString(mContext, Constant.PHONE, response.getResult().getPhone());
                        FanliUtil.saveAddress(mContext, response.getResult().getDefault_address());
                        //注册成功后设置极光推送别名
                        JPushInterface.setAlias(mContext, 1, Constant.account.getResult().getMid());
                    } else {
                        Toast.makeText(mContext, response.getErr_msg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Restores full window opacity on every dismiss, including dismissals by outside touch.
     */
    class ChargeDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(mContext, 1f);
        }
    }

    public interface CancelListener {
        void onCancelListener();
    }
}
