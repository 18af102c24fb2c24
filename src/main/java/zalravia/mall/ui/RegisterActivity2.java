/*
 * Second registration step: takes a login password and a trade password, each entered twice, plus
 * an agreement check box. It combines them with the name, phone, code and referrer ID passed from
 * RegisterActivity and submits request 14 with MD5-hashed passwords. When err_code is "10000", it
 * closes the first step and LoginActivity if they are on the activity stack, stores the account
 * and token, signs in analytics, sets the push alias and opens MainActivity. A receiver registered
 * in initView and removed in onDestroy ticks the agreement box when it gets the SURE action.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.privomex.framework.base.BaseActivity;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Account;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.util.StatusBarUtil;

public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private EditText et_login_pw_1;
    private EditText et_login_pw_2;
    private EditText et_pay_pw_1;
    private EditText et_pay_pw_2;
    private ImageView check_iv;
    /**
     * Starts at 1 with the check icon shown; check_iv toggles it and the ACTION_SURE broadcast
     * forces it to 1, and register refuses to submit unless it is 1.
     */
    private int mType = 1; //1 同意协议  0不同意

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_register2;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {

        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));

        setVisibleTitleLayout(true);
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("注册");
        // The back arrow is handled by this class's own onClick switch.
        onfindViewById(R.id.title_back).setOnClickListener(this);

        et_login_pw_1 = (EditText) onfindViewById(R.id.et_pw);
        et_login_pw_2 = (EditText) onfindViewById(R.id.et_again_pw);
        et_pay_pw_1 = (EditText) onfindViewById(R.id.et_pw2);
        et_pay_pw_2 = (EditText) onfindViewById(R.id.et_again_pw2);

        onfindViewById(R.id.register_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });

        onfindViewById(R.id.deal_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity2.this, DealActivity.class);
                // Opens the agreement screen; the check box can be set back to agreed by the
                // ACTION_SURE broadcast.
                startActivityForResult(intent, 1);
            }
        });
        check_iv = (ImageView) onfindViewById(R.id.check_iv);
        check_iv.setImageResource(R.mipmap.check);

        check_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 0) {
                    mType = 1;
                    check_iv.setImageResource(R.mipmap.check);
                } else {
                    mType = 0;
                    check_iv.setImageResource(R.mipmap.un_check);
                }
            }
        });

        // Registered once here and balanced by unregisterReceiver in onDestroy.
        registerReceiver();
    }


    private void register(){
        // These values come from the first step's extras; qr_code may be empty when no QR code was
        // scanned.
        String name = getIntent().getStringExtra("name");
        final String phone = getIntent().getStringExtra("phone");
        String verify_code = getIntent().getStringExtra("verify_code");
        String qr_code = getIntent().getStringExtra("qr_code");

        final String login_pw1 = et_login_pw_1.getText().toString();
        String login_pw2 = et_login_pw_2.getText().toString();

        final String pay_pw1 = et_pay_pw_1.getText().toString();
        String pay_pw2 = et_pay_pw_2.getText().toString();

        // Checks stop at the first failure. Example: login "abc" twice with trade "12345" shows
        // the six-digit toast before either pair is compared; only the trade password's length is
        // checked, not its characters.
        if (TextUtils.isEmpty(login_pw1)) {
            showToast("登录密码不能为空");
        } else if (TextUtils.isEmpty(pay_pw1)) {
            showToast("交易密码不能为空");
        } else if (pay_pw1.length() != 6) {
            showToast("请输入6位数字交易密码");
        } else if (!login_pw1.equals(login_pw2)) {
            showToast("登录密码不一致,请重新输入");
        } else if (!pay_pw1.equals(pay_pw2)) {
            showToast("交易密码不一致,请重新输入");
        } else if (pay_pw1.length() != 6) {
            showToast("请输入6位数字的交易密码");
        } else if (mType != 1) {
            showToast("请同意用户协议");
        } else {

            HashMap<String, String> params = new HashMap<>();

            params.put("username", name);
            params.put("phone", phone);
            params.put("validcode", verify_code);

            // Each password is hashed with MD5Util before it goes into params; both confirmation
            // values are sent as well.
            params.put("password", MD5Util.getMD5Str(login_pw1));
            params.put("password_again", MD5Util.getMD5Str(login_pw2));
            params.put("trade_pass", MD5Util.getMD5Str(pay_pw1));
            params.put("trade_pass_again", MD5Util.getMD5Str(pay_pw2));
            params.put("recommend_id", qr_code);

            // Request 14 takes a named parameter map, unlike the positional list used in the first
            // step.
            MyHttpUtil.getInstance(this).getData(14, params, new ResultCallback<Account>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadDialog();
                }

                @Override
                public void onError(Call call, Exception e) {
                    showToast("注册失败,请检查网络后重试");
                }

                @Override
                public void onResponse(Account response) {
                    // The success code is the literal "10000" here, not Constant.code.
                    if(response.getErr_code().equals("10000")) {
                        Toast.makeText(RegisterActivity2.this, "注册成功", Toast.LENGTH_SHORT).show();

                        //退出上一个页面，
                        Activity register_p1 = ActivityStackUtil.getInstance().getActivityByClassName(RegisterActivity.class.getName());
                        // Finishing both earlier screens removes them from the back stack before
                        // MainActivity opens; either may be absent, hence the null checks.
                        if(register_p1 != null){
                            register_p1.finish();
                        }
                        Activity login = ActivityStackUtil.getInstance().getActivityByClassName(LoginActivity.class.getName());
                        if(login != null){
                            login.finish();
                        }

                        //保存数据
                        Constant.account = response;
                        // Constant keeps the account and token in memory, and
                        // FanliUtil.saveUserData persists them for later launches.
                        Constant.cache_token = response.getResult().getCache_token();
                        FanliUtil.saveUserData(RegisterActivity2.this, Constant.account, Constant.cache_token);//保存信息

                        MobclickAgent.onProfileSignIn(response.getResult().getMid());//Mid友盟账号id
                        //登录账号
                        SharedUtil.putInt(RegisterActivity2.this, Constant.USER_TYPE, 1);
                        // The phone number stored is the one from the server response, not the
                        // typed extra.
                        SharedUtil.putString(RegisterActivity2.this, Constant.PHONE, response.getResult().getPhone());
                        //保存默认地址
                        FanliUtil.saveAddress(RegisterActivity2.this, response.getResult().getDefault_address());
                        //极光推送设置别名
                        JPushInterface.setAlias(RegisterActivity2.this, 1, Constant.account.getResult().getMid());


                        //注册成功进入主页
                        Intent intent = new Intent(RegisterActivity2.this, MainActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        // Finishing removes this form, so going back from MainActivity does not
                        // return here.
                        finish();

                    }else{
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }


    public static final String ACTION_SURE = "SURE";

    public BroadcastReceiver updateOrderListBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only ACTION_SURE, so this check matches every delivered intent.
            if (intent.getAction().equals(ACTION_SURE)) {
                mType = 1;
                check_iv.setImageResource(R.mipmap.check);
            }
        }
    };

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SURE);

        registerReceiver(updateOrderListBroadcast, filter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView; a receiver left registered would keep
        // referencing the destroyed activity.
        unregisterReceiver(updateOrderListBroadcast);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }
}
