/*
 * Changes the login password after a verification code is sent to the account's phone. initView
 * shows that phone number from Constant.account. getCode sends request 22, and on success it
 * starts showTime, a background countdown that updates the code button once a second through
 * runOnUiThread. updatePsw validates the form and sends request 21 with MD5 hashes of the new
 * password. The volatile isShow flag, shared between the UI thread and the countdown thread, ends
 * the loop, and onDestroy clears it.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.MyHttpUtil;

/***
 * 说明：修改登录密码
 */

public class UpdateLoginPswActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn;
    private View commitBtn;
    private EditText et_psw1;
    private EditText et_psw2;
    private TextView tv_phone;
    private EditText et_ValidCode;
    private TextView getCode_tv;

    /**
     * Written on the UI thread (getCode success, onDestroy) and read by the countdown thread,
     * hence volatile; the loop runs while it is true.
     */
    private volatile boolean isShow;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        // With no account the phone stays blank, so getCode then refuses to send.
        if (Constant.account != null) {
            tv_phone.setText(Constant.account.getResult().getPhone());
        }
    }

    private void findView() {
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        tv_phone = (TextView) onfindViewById(R.id.tv_mobile);
        et_psw1 = (EditText) onfindViewById(R.id.tv_psw1);
        et_psw2 = (EditText) onfindViewById(R.id.tv_psw2);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);

        commitBtn = onfindViewById(R.id.commitBtn);
        onfindViewById(R.id.iv_backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePsw();
            }
        });

        getCode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
    }

    private void updatePsw() {
        String phone = tv_phone.getText().toString();
        String mCode = et_ValidCode.getText().toString();
        final String pw1 = et_psw1.getText().toString();
        final String pw2 = et_psw2.getText().toString();
        // The checks run in order and stop at the first failure. A missing account opens
        // LoginActivity instead of sending the request.
        if (TextUtils.isEmpty(mCode)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(pw1) || TextUtils.isEmpty(pw2)) {
            showToast("请输入密码");
        } else if (!pw1.equals(pw2)) {
            showToast("密码不一致");
        } else if (Constant.account == null) {
            startActivity(new Intent(activity, LoginActivity.class));
        } else {
            // Position matters to request 21: member id, "1", MD5 of both entries, phone, code.
            // Only the hashes leave the device, not the plain passwords.
            List<String> lists = new ArrayList<>();
            lists.add(Constant.account.getResult().getMid());//用户Id
            lists.add("1");//登录密码
            lists.add(MD5Util.getMD5Str(pw1));//新登录密码
            lists.add(MD5Util.getMD5Str(pw2));//再输入登录密码
            lists.add(phone);
            lists.add(mCode);

            // This callback overrides neither onBefore nor onAfter, so no loading dialog is shown
            // for this request.
            MyHttpUtil.getInstance(this).getData(21, lists, new ResultCallback<General>() {

                @Override
                public void onError(Call call, Exception e) {
                    showToast("修改失败");
                }

                @Override
                public void onResponse(General response) {
                    // Constant.code means success; "10032" opens LoginActivity; any other code
                    // shows the server's err_msg.
                    if (response.getErr_code().equals(Constant.code)) {
                        showToast("修改成功");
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

    private void getCode() {
        String phone = tv_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else {
            // Request 22 takes the phone number followed by "2".
            List<String> mList = new ArrayList<String>();
            mList.add(phone);//手机号
            mList.add("2");
            MyHttpUtil.getInstance(this).getData(22, mList, new ResultCallback<General>() {

                @Override
                public void onError(Call call, Exception e) {
                    getCode_tv.setEnabled(true);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    getCode_tv.setEnabled(false);
                    showLoadDialog();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Dismisses the loading dialog that onBefore showed.
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(General response) {
                    Log.e("验证码", "" + new Gson().toJson(response));
                    if (response.getErr_code().equals(Constant.code)) {
                        showToast(response.getResult());
                        isShow = true;
                        showTime();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(response.getErr_msg());
                        getCode_tv.setText("获取验证码");
                        getCode_tv.setEnabled(true);
                    }

                }
            });
        }
    }

    /**
     * Seconds left in the countdown; the worker thread changes it and the UI runnable reads it.
     */
    private int num;

    public void showTime() {

        // Each call resets the count to 60 and starts a new thread. After 1 s num is 59 and the
        // button shows "(59)重新获取". On the 61st tick num is -1 and isShow becomes false, and the
        // last posted runnable restores "获取验证码" and enables the button.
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
                        // An interrupt is only logged; the tick still posts its UI update and the
                        // loop goes on.
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (num >= 0) {
                                getCode_tv.setText("(" + num + ")" + "重新获取");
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
    protected int getActivityLayout() {
        return R.layout.activity_update_login_psw;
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

    @Override
    protected void onDestroy() {
        // Clearing the flag makes the countdown thread leave its loop at its next check, after the
        // current sleep.
        isShow = false;
        super.onDestroy();
    }
}
