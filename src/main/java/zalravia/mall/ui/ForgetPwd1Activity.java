/*
 * First step of password recovery: the user enters a phone number, requests a code, and types it
 * in before moving to ForgetPwd2Activity. Two TextWatchers keep btn_pwd1_next enabled only while
 * both fields hold text. getCode validates the number and sends request 22 with "1"; on success it
 * keeps the reply's valid_code in mCode and starts the 60-second countdown on tv_give_code. The
 * next button compares the typed code with mCode on the device and, on a match, passes phone and
 * code on as Intent extras; onDestroy clears isShow to end the countdown.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

public class ForgetPwd1Activity extends BZYBaseActivity implements View.OnClickListener {
    private EditText ed_phone, ed_code;
    private TextView tv_give_code;
    private Button btn_pwd1_next;
    /**
     * Holds the code from the last successful code request; it is null until one succeeds.
     */
    private String mCode;
    /**
     * Whether each field holds text; both must be true for the next button to be enabled.
     */
    private boolean isPhone, isCode;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_forget_pw1;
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
        btn_pwd1_next = (Button) findViewById(R.id.btn_pwd1_next);
        tv_give_code.setOnClickListener(this);
        btn_pwd1_next.setOnClickListener(this);
        initTextChanged();
    }

    private void initTextChanged() {
        ed_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the button at once; otherwise it is enabled only if the
                // code field is filled too. For example, typing a phone number while the code is
                // empty keeps it disabled.
                if (TextUtils.isEmpty(s.toString())){
                    isPhone = false;
                    btn_pwd1_next.setEnabled(false);
                }else {
                    isPhone = true;
                    if (isPhone&&isCode){
                        btn_pwd1_next.setEnabled(true);
                    }else {
                        btn_pwd1_next.setEnabled(false);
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
                // Same rule as the phone watcher with the roles swapped, so either watcher can
                // enable the button last.
                if (TextUtils.isEmpty(s.toString())){
                    isCode = false;
                    btn_pwd1_next.setEnabled(false);
                }else {
                    isCode = true;
                    if (isPhone&&isCode){
                        btn_pwd1_next.setEnabled(true);
                    }else {
                        btn_pwd1_next.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_give_code:
                this.getCode();
                break;
            case R.id.btn_pwd1_next:
                //判断是否验证码是否正确
                String validCode = ed_code.getText().toString();
                // mCode is null before any successful request, so equals returns false and the
                // toast shows; only an exact match with the last received code moves on.
                if (!validCode.equals(mCode)) {
                    showToast("您输入的验证码有误");
                } else {
                    Intent intent=new Intent(this,ForgetPwd2Activity.class);
                    intent.putExtra("phone",ed_phone.getText().toString());
                    intent.putExtra("validCode",validCode);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getCode() {
        String phone = ed_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("手机号不能为空");
        } else if (!StrUtil.isMobileNO(phone)) {
            showToast("手机号格式有误");
        } else {
            List<String> list = new ArrayList<>();
            list.add(phone);
            list.add("1");
            MyHttpUtil.getInstance(this).getData(22, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Failure re-enables the button that onBefore disabled to block repeat
                    // requests.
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
                    // Both err_code and the exact result text must match; any other reply,
                    // including "10032", only shows err_msg and re-enables the button.
                    if (response.getErr_code().equals(Constant.code) && response.getResult().equals("发送成功")) {
                        showToast(response.getResult());
                        // Stored for the comparison in onClick; a later successful request
                        // replaces it.
                        mCode=response.getValid_code();
                        isShow = true;
                        showTime();
                    } else {
                        showToast(response.getErr_msg());
                        tv_give_code.setEnabled(true);
                    }
                }
            });
        }
    }
    /**
     * volatile because the timer thread writes it while the UI thread clears it in onDestroy.
     */
    volatile boolean isShow;
    /**
     * Counts down from 60; the tick that takes it to -1 clears isShow and restores the idle label.
     */
    int num;

    /**
     * 显示时间
     */
    public void showTime() {
        // Trace: the label shows (59) after the first second and (0) after sixty; the next tick
        // sets num to -1, ends the loop and re-enables tv_give_code.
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

    @Override
    protected void onDestroy() {
        // Cleared before the base teardown so the loop ends after its current sleep, though that
        // last tick still posts one UI update.
        isShow = false;
        super.onDestroy();
    }
}
