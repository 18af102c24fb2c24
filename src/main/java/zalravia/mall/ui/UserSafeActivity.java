/*
 * Account security menu that shows the bound phone and sends each row to another screen. Changing
 * the payment password is gated. If the account's trade-password flag is the string "false", the
 * user goes to TradePwdActivity. Otherwise a PayKeyBoardView pops up, and once input is finished
 * the MD5 of the typed password is posted under request type 21 with "3". Only a matching err_code
 * opens UpdatePayPswActivity. The other rows open the login-password, phone-verification and
 * forgotten-payment-password screens.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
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
import zalravia.mall.view.OnPasswordInputFinish;
import zalravia.mall.view.PayKeyBoardView;

/**
 * 账户安全
 */
public class UserSafeActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn, updatePayPswBtn, updateLoginPswBtn, bundPhoneBtn;

    private TextView phone_tv;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
    }

    private void findView() {
        updatePayPswBtn = onfindViewById(R.id.updatePayPswBtn);
        updateLoginPswBtn = onfindViewById(R.id.updateLoginPswBtn);
        bundPhoneBtn = onfindViewById(R.id.bundPhoneBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        phone_tv = (TextView) onfindViewById(R.id.phone_tv);

        iv_backBtn.setOnClickListener(this);
        updatePayPswBtn.setOnClickListener(this);
        updateLoginPswBtn.setOnClickListener(this);
        bundPhoneBtn.setOnClickListener(this);
        onfindViewById(R.id.findPayPw_ll).setOnClickListener(this);

        // When no account is loaded, the phone label keeps its layout text.
        if(Constant.account !=null)
            phone_tv.setText(Constant.account.getResult().getPhone());
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_usersafe;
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
            case R.id.updatePayPswBtn:
                // Compares against the literal "false", so a null or any other flag value goes to
                // the keyboard branch.
                if ("false".equals(Constant.account.getResult().getTradepwd())) {
                    Intent intent = new Intent(this, TradePwdActivity.class);
                    this.startActivity(intent);
                } else {
                    final PayKeyBoardView payKey = new PayKeyBoardView(this);
                    // The keyboard popup is anchored to the root layout at the bottom centre of
                    // the screen.
                    payKey.showAtLocation((View) onfindViewById(R.id.root_ll), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    payKey.setOnFinishInput(new OnPasswordInputFinish() {
                        @Override
                        public void inputFinish() {
                            // Deleting is blocked while the check is pending and allowed again
                            // only on a network error.
                            payKey.setDelEnable(false);
                            List<String> list = new ArrayList<String>();
                            list.add(Constant.account.getResult().getMid());
                            list.add("3");
                            // Only the MD5 hash of the entered password is sent, after the member
                            // id and "3".
                            list.add(MD5Util.getMD5Str(payKey.getStrPassword()));
                            MyHttpUtil.getInstance(UserSafeActivity.this).getData(21, list, new ResultCallback<General>() {
                                @Override
                                public void onError(Call call, Exception e) {
                                    // A network error marks the entry as wrong but keeps the
                                    // keyboard open.
                                    payKey.setDelEnable(true);
                                    payKey.setError();
                                }

                                @Override
                                public void onResponse(General response) {
                                    // On success the keyboard is dismissed before the next screen
                                    // opens. On a server rejection it stays open, marked with an
                                    // error, next to the server's message.
                                    if (response.getErr_code().equals(Constant.code)) {
                                        payKey.dismiss();
                                        Intent intent = new Intent(UserSafeActivity.this, UpdatePayPswActivity.class);
                                        UserSafeActivity.this.startActivity(intent);
                                    } else if (response.getErr_code().equals("10032")) {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        payKey.setError();
                                        showToast(response.getErr_msg());
                                    }
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.updateLoginPswBtn:
                Intent intent = new Intent(this, UpdateLoginPswActivity.class);
                this.startActivity(intent);
                break;
            case R.id.bundPhoneBtn://修改注册手机
                Intent intent1 = new Intent(this, VerifyPhoneActivity.class);
                this.startActivity(intent1);
                break;
            case R.id.findPayPw_ll:
                Intent intent2 = new Intent(this, ForgetPayPwActivity.class);
                startActivity(intent2);
                break;
        }
    }
}
