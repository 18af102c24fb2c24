/*
 * Second step of adding a bank card. Opening the page sends nothing: it shows the hint with the
 * phone extra and starts a 60-second countdown at once. The commit button sends request 72 with
 * the member id, the first step's extras and the typed code. The countdown runs on a background
 * thread controlled by isShow, num and the generation counter timeGen, so each new countdown makes
 * older threads exit. onStop saves and clears isShow, and onStart restarts the timer from the
 * saved seconds. err_code 10032 from either request opens LoginActivity.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.MyHttpUtil;

public class BundCardActivity2 extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn;

    private View commitBtn;

    private TextView getCode_tv;

    private EditText et_ValidCode;

    /**
     * Loop flag for the timer thread; cleared in onStop and when num goes below zero.
     */
    private boolean isShow;

    private int num;

    /**
     * Remembers whether a countdown was running at onStop so onStart can resume it.
     */
    private boolean paused;

    /**
     * Generation of the latest countdown; each showTime increments it, and a thread whose captured
     * value no longer matches stops.
     */
    private int timeGen;

    private TextView tv_hintStr;
    //接收前面传过来的phone值
    private String mPhone="";

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        // May be null if the extra is missing; getCode's TextUtils.isEmpty check covers null as
        // well as empty.
        mPhone = getIntent().getStringExtra("phone");
        tv_hintStr.setText("开通需要输入验证码,已发送至您的手机"+mPhone+",请完成验证");
        // Stays disabled until the countdown passes zero.
        getCode_tv.setEnabled(false);
        isShow=true;
        showTime();
    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        commitBtn = onfindViewById(R.id.commitBtn);
        getCode_tv = (TextView) onfindViewById(R.id.getCode_tv);
        et_ValidCode = (EditText) onfindViewById(R.id.et_ValidCode);
        tv_hintStr = (TextView) onfindViewById(R.id.tv_hintStr);

        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        getCode_tv.setOnClickListener(this);
    }
    private void bindCard() {
        if (TextUtils.isEmpty(et_ValidCode.getText().toString())) {
            showToast("请输入验证码");
        } else {
            // Request 72 takes a positional list. The order is mid, card type, bank id, card
            // number, name, ID number, phone, typed code, bank name, and it must stay in that
            // order.
            List<String> list = new ArrayList<>();
            list.add(Constant.account.getResult().getMid());
            list.add(getIntent().getStringExtra("card_type"));
            list.add(getIntent().getStringExtra("bank_id"));
            list.add(getIntent().getStringExtra("card_num"));
            list.add(getIntent().getStringExtra("realname"));
            list.add(getIntent().getStringExtra("id_num"));
            list.add(getIntent().getStringExtra("phone"));
            list.add(et_ValidCode.getText().toString());
            list.add(getIntent().getStringExtra("card_name"));
            MyHttpUtil.getInstance(BundCardActivity2.this).getData(72, list, new ResultCallback<StringResultInfo>() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(StringResultInfo response) {
                    // On success NewBankCardActivity opens and this page finishes; on 10032
                    // LoginActivity opens while this page stays.
                    if (response.getErr_code().equals(Constant.code)) {
                        Intent intent = new Intent(BundCardActivity2.this, NewBankCardActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent LoginIntent = new Intent(BundCardActivity2.this.activity,LoginActivity.class);
                        startActivity(LoginIntent);
                    }else
                        showToast(response.getErr_msg());
                }
            });
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_bundcard2;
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
            case R.id.commitBtn:
                bindCard();
                break;
            case R.id.getCode_tv:
                getCode();
                break;

        }
    }


    /**
     * 获取验证码
     */
    public void getCode() {
        if (TextUtils.isEmpty(mPhone)) {
            showToast("手机号不能为空");
        } else {
            List<String> list = new ArrayList<>();
            list.add(mPhone);
            // Request 22 with the phone followed by "5".
            list.add("5");
            MyHttpUtil.getInstance(this).getData(22, list, new ResultCallback<General>() {
                @Override
                public void onError(Call call, Exception e) {
                    getCode_tv.setEnabled(true);
                    showToast("获取验证码失败,请重试");
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    getCode_tv.setEnabled(false);
                }

                @Override
                public void onResponse(General response) {
                    if (response.getErr_code().equals(Constant.code)) {
                        // A success with a null result neither shows a toast nor restarts the
                        // countdown, so the button stays disabled from onBefore.
                        if (response.getResult() != null) {
                            showToast(response.getResult());
                            isShow = true;
                            showTime();
                        }
                    } else if (response.getErr_code().equals("10032")) {
                        getCode_tv.setEnabled(true);
                        Intent LoginIntent = new Intent(BundCardActivity2.this,LoginActivity.class);
                        startActivity(LoginIntent);
                    }else {
                        getCode_tv.setEnabled(true);
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving isShow before clearing it lets onStart know a countdown was interrupted; clearing
        // it makes the running thread leave its loop.
        paused = isShow;
        isShow = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (paused) {
            paused = false;
            // showTime resets num to 60, so the remaining seconds are saved first and written back
            // right after. The new thread sleeps a second before its first read, so a stop at 42
            // resumes with 41 shown next. An older thread still sleeping sees the new timeGen and
            // returns.
            int left = num;
            isShow = true;
            showTime();
            num = left;
        }
    }

    public void showTime() {
        num = 60;
        // Incrementing timeGen here is what stops any earlier countdown thread.
        final int gen = ++timeGen;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isShow && gen == timeGen) {
                    try {
                        Thread.sleep(1000);
                        // Checked again after the sleep so a superseded thread neither decrements
                        // num nor posts a UI update.
                        if (gen != timeGen) {
                            return;
                        }
                        num--;
                        // At num -1 the loop ends and the posted update restores the label and
                        // re-enables the button.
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
                                getCode_tv.setText("(" + num
                                        + ")重新获取");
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
