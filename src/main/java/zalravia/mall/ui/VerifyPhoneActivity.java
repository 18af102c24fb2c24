/*
 * Rebinds the account to the phone number shown in tv_mobile after an SMS code check. getCode
 * validates the number and requests a code under request type 22 with "4". It disables the button
 * and shows a loading dialog around the call, then starts the showTime countdown on success.
 * updatePhone refuses the number already on the account, then posts member id, code and phone
 * under request type 41. On success it clears Constant.account and sends the user to log in again.
 * isShow is volatile because the countdown thread reads it while the UI thread and onDestroy write
 * it.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.util.MyHttpUtil;

/**
 * 手机验证页面
 */
public class VerifyPhoneActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn;

    private EditText et_ValidCode;

    private TextView tv_phone, getCode_tv;

    private int num;

    private String code;

    private volatile boolean isShow;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        tv_phone = (TextView) onfindViewById(R.id.tv_mobile);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);

        View commitBtn = onfindViewById(R.id.commitBtn);

        commitBtn.setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_verify_phone;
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
            case R.id.commitBtn://提交
                updatePhone();
                break;
            case R.id.getCode_tv:
                getCode();
                break;
        }
    }

    /**
     * 修改手机号
     */
    private void updatePhone() {
        String phone = tv_phone.getText().toString();
        String mCode = et_ValidCode.getText().toString();
        // The number is compared with the account's current phone before the code is checked. A
        // duplicate number is therefore reported even when the code field is empty.
        if (tv_phone.getText().toString().equals(Constant.account.getResult().getPhone())) {
            showToast("不能重复绑定同一号码");
        } else {
            if (TextUtils.isEmpty(mCode)) {
                showToast("请输入验证码!");
            } else {
                // The list order is member id, code, then phone.
                List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add(mCode);
                list.add(phone);
                MyHttpUtil.getInstance(this).getData(41, list, new ResultCallback<General>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        showToast("网络异常,修改失败");
                    }

                    @Override
                    public void onResponse(General response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            showToast("修改绑定成功,请重新登录");
                            // Clearing the shared account drops the in-memory session, so code
                            // reading Constant.account afterward gets null until login sets it
                            // again.
                            Constant.account = null;
                            Intent intent = new Intent(VerifyPhoneActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (response.getErr_code().equals("10032")) {
                            // This opens the login screen without finishing this one and without
                            // clearing the account.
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

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = tv_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else {
            // The number must pass StrUtil.isMobileNO before any request is made.
            if (!StrUtil.isMobileNO(phone)) {
                showToast("手机号格式有误!");
            } else {
                List<String> list = new ArrayList<String>();
                list.add(phone);
                list.add("4");
                MyHttpUtil.getInstance(this).getData(22, list, new ResultCallback<General>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Re-enables the button that onBefore disabled, so the user can ask again
                        // after a network failure.
                        getCode_tv.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Disabling the button before the call blocks repeat requests while one is
                        // pending. It stays disabled on success because the countdown re-enables
                        // it when it runs out.
                        getCode_tv.setEnabled(false);
                        showLoadDialog();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The loading dialog opened in onBefore is closed here rather than in each
                        // outcome branch.
                        dismissLoadDialog();
                    }

                    @Override
                    public void onResponse(General response) {
                        if (response.getErr_code().equals(Constant.code)) {
                            // isShow is set before showTime so the new thread's loop condition is
                            // already true when it starts.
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
    }

    public void showTime() {
        // Starting at 60, the label counts 59 down to 0. The pass that takes num to -1 clears
        // isShow and restores the prompt and the button.
        num = 60;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps a second, decrements num and posts one label update, so a stop
                // request takes effect only after the current pass.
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
    protected void onDestroy() {
        // Clearing the flag lets the countdown thread leave its loop after its current pass
        // instead of running on after the screen is gone.
        isShow = false;
        super.onDestroy();
    }
}
