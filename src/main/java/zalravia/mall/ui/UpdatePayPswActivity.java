/*
 * Lets the logged-in user set a new payment password after confirming an SMS code sent to the
 * account's phone number. findView shows the phone from Constant.account. It wires the code button
 * to getCode and the submit button to updatePayPsw. Both of these post a list of positional string
 * parameters through MyHttpUtil under a numeric request type. A successful code request starts
 * showTime, a background thread that counts down once a second and rewrites the button label on
 * the UI thread while isShow stays true. onRestart and onStop clear isShow so a running countdown
 * ends, and onRestart also makes the button usable again.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.MyHttpUtil;

/**
 * 修改支付密码
 */
public class UpdatePayPswActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn, commitBtn;

    private EditText et_psw1, et_psw2, et_ValidCode;

    private TextView tv_phone, getCode_tv;

    /**
     * Seconds left in the resend countdown. The countdown thread writes it, and the label update
     * posted to the UI thread reads it.
     */
    private int num;

    private String code;

    /**
     * True while a countdown runs. getCode checks it so that a second successful request does not
     * start a second thread, and clearing it ends the thread's loop.
     */
    private boolean isShow;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        iv_backBtn.setOnClickListener(this);
        tv_phone = (TextView) onfindViewById(R.id.tv_mobile);
        et_psw1 = (EditText) onfindViewById(R.id.tv_psw1);
        et_psw2 = (EditText) onfindViewById(R.id.tv_psw2);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
        commitBtn = onfindViewById(R.id.commitBtn);

        getCode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePayPsw();
            }
        });
        // Reads Constant.account, which must already hold a result. The number shown here is the
        // one getCode and updatePayPsw read back and send.
        tv_phone.setText(Constant.account.getResult().getPhone());
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = tv_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else {
            // Parameters are positional: the phone first, then the fixed value "3".
            List<String> list = new ArrayList<String>();
            list.add(phone);
            list.add("3");
            MyHttpUtil.getInstance(this).getData(22, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    showToast("验证码获取失败，请检查网络后重试");
                }

                @Override
                public void onResponse(General response) {
                    // A matching err_code shows the server's result text and starts the countdown
                    // only if none is running. "10032" opens the login screen without finishing
                    // this one. Any other code shows err_msg.
                    if (response.getErr_code().equals(Constant.code)) {
                        showToast(response.getResult());
                        if (!isShow) {
                            isShow = true;
                            showTime();
                        }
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
     * 修改支付密码
     */
    private void updatePayPsw() {
        String phone = tv_phone.getText().toString();
        String mCode = et_ValidCode.getText().toString();
        String pw1 = et_psw1.getText().toString();
        String pw2 = et_psw2.getText().toString();

        // Checks run in order: the code, then both password fields, then equality. Only the first
        // failure is reported, so an empty code hides a password mismatch.
        if (TextUtils.isEmpty(mCode)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2)) {
            showToast("请输入密码");
        } else {
            if (!pw1.equals(pw2)) {
                showToast("密码不一致");
            } else {
                // Both password entries are sent as MD5 hashes. The list order is member id, "2",
                // hash of pw1, hash of pw2, phone, code.
                List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add("2");
                list.add(MD5Util.getMD5Str(pw1));
                list.add(MD5Util.getMD5Str(pw2));
                list.add(phone);
                list.add(mCode);
                MyHttpUtil.getInstance(this).getData(21, list, new ResultCallback<General>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("修改失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(General response) {
                        // On success the screen finishes, returning the user to the previous page.
                        if (response.getErr_code().equals(Constant.code)) {
                            showToast("修改成功");
                            finish();
                        }else if(response.getErr_code().equals("10032")){
                            Intent intent = new Intent(activity, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(response.getErr_msg());
                        }
                    }
                });
            }


        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When isShow is cleared mid-count, the thread leaves the button disabled and showing a
        // number. The label and enabled state are therefore restored here.
        isShow = false;
        getCode_tv.setText("获取验证码");
        getCode_tv.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShow = false;

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_update_pay_psw;
    }


    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
        }
    }

    public void showTime() {
        // Starting at 60, the label shows 59 down to 0 over about a minute. One more tick, at -1,
        // restores the prompt and re-enables the button.
        num = 60;
        getCode_tv.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second, decrements num and posts a label update. The loop
                // also ends as soon as isShow is cleared elsewhere, even mid-count.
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
                            // A negative num means the count ran out, so the prompt text returns
                            // and the button can be pressed again.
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
}
