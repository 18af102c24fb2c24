/*
 * Resets the login password for a phone number the user types. getCode validates the number and
 * asks MyHttpUtil (request 22, with "2") to send a verification code. findPw sends the phone, the
 * password through MD5Util.getMD5Str and the code as request 23. A successful code request sets
 * isShow and starts showTime, whose background thread counts getCode_tv down from 60 once a
 * second. onStop clears isShow to end the loop, onRestart re-enables the button, and replies with
 * err_code "10032" open LoginActivity.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.MyHttpUtil;

//忘记密码界面
public class ForgetPwActivity extends BZYBaseActivity {
    private EditText phone_et;
    private EditText pw_et1;
    private EditText pw_et2;
    private TextView getCode_tv;
    private EditText code_et;
    private int type;
    private String code;
    /**
     * The background thread decrements this, and the UI thread reads it to set getCode_tv.
     */
    private int num;
    /**
     * Keeps the countdown loop running; onStop clears it, and so does num going below zero.
     */
    private boolean isShow;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_forget_pw;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ((TextView) onfindViewById(R.id.title_tv)).setText("忘记密码");
        ((ImageView) onfindViewById(R.id.left_iv)).setImageResource(R.mipmap.back);
        onfindViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        phone_et = (EditText) onfindViewById(R.id.phone_et);
        pw_et1 = (EditText) onfindViewById(R.id.pw_et1);
        pw_et2 = (EditText) onfindViewById(R.id.pw_et2);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        code_et = (EditText) onfindViewById(R.id.code_et);
        getCode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        onfindViewById(R.id.reset_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findPw();
            }
        });
        // Defaults to 1 when the launching Intent has no "type" extra.
        type = getIntent().getIntExtra("type", 1);
    }
    //请求重置密码
    private void findPw() {
        String phone = phone_et.getText().toString();
        String mCode = code_et.getText().toString();
        String pw1 = pw_et1.getText().toString();
        String pw2 = pw_et2.getText().toString();
        // Validation stops at the first failure: empty code, then an empty password, then a
        // mismatch; only pw1 is sent, since the two are equal by that point.
        if (TextUtils.isEmpty(mCode)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2)) {
            showToast("请输入密码");
        } else if (!pw1.equals(pw2)) {
            showToast("密码不一致");
        } else {
            // getData gets a plain list with no keys, so the entries must stay in this order:
            // phone, hashed password, code.
            List<String> list = new ArrayList<>();
            list.add(phone);
            list.add(MD5Util.getMD5Str(pw1));
            list.add(mCode);
            MyHttpUtil.getInstance(this).getData(23, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("网络异常，请稍后重试");

                }

                @Override
                public void onResponse(General response) {
                    // Success shows a toast and closes the screen; "10032" opens LoginActivity
                    // without closing; any other code shows the server's err_msg.
                    if (response.getErr_code().equals(Constant.code)) {
                        showToast("密码重置成功");
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                    }
                }

            });
        }
    }

    /**
     * 再次进入到界面
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop can leave the button disabled with a count on it, so coming back restores the
        // label and makes it clickable.
        getCode_tv.setText("获取验证码");
        getCode_tv.setEnabled(true);
    }
    /**
     * 停止界面的时候终止线程的显示
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The loop sees this only at its next check, after its current one-second sleep and one
        // more UI post.
        isShow = false;
    }

    //获取验证码
    private void getCode() {
        String phone = phone_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误");
        } else {
            List<String> list = new ArrayList<>();
            list.add(phone);
            list.add("2");
            MyHttpUtil.getInstance(this).getData(22, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    getCode_tv.setEnabled(true);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Disabled while the request is pending so taps cannot send more; each
                    // non-success path enables it again, and success keeps it off until the
                    // countdown ends.
                    getCode_tv.setEnabled(false);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(General response) {
                    // Only err_code is compared here; the result text becomes the toast whatever
                    // it says.
                    if (response.getErr_code().equals(Constant.code)) {
                        showToast(response.getResult());
                        isShow = true;
                        showTime();
                    } else if (response.getErr_code().equals("10032")) {
                        getCode_tv.setEnabled(true);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        getCode_tv.setEnabled(true);
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }
    /**
     * 显示时间
     */
    public void showTime() {
        // Each call starts a new thread. num shows 60 down to 0, and the tick that makes it -1
        // clears isShow and restores the idle label with the button enabled.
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
                        // An interrupt is only logged; the loop still posts the current count and
                        // continues while isShow holds.
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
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

    @Override
    public int getParentId() {
        return 0;
    }
}
