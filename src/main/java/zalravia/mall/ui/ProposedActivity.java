/*
 * Lets the user turn a coin balance into a cash withdrawal to a chosen bank card. initView loads
 * the payout rate and limits from the app config, or from fixed defaults, then binds the views and
 * attaches a live cash preview to the coin field. The card comes back from the card picker through
 * onActivityResult and is held in mCardEntity. memberApplyCash requires that card before it checks
 * the amount and password and posts the request. On success the activity returns SUCCESS, opens
 * the completion screen and closes; the trade-password section is shown only while the account's
 * trade-password flag reads "false".
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.BankCardInfo;
import zalravia.mall.model.DonationInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;

public class ProposedActivity extends BZYBaseActivity implements View.OnClickListener {

    private View iv_backBtn, commitBtn, selectBtn;
    private Button btn_setting_trade;
    private TextView tv_money, tv_bank_id, tv_cash;
    private EditText et_coin, et_psw;
    private TextView intentBtn;

    private String coinNum;
    private int minFee; // 最小手续费
    private int minAcount;// 最小提现金额
    private int singleAcount; // 最高提现金额
    /**
     * Percentage of the coin amount paid out as cash; 100 minus this value is the fee percentage
     * the preview uses.
     */
    private int rate; // 比率

    private String bank_id;

    /**
     * Request code checked in onActivityResult; onClick launches the card picker with the literal
     * 1, which equals this value.
     */
    public static final int SELECT_CARD = 1;
    /**
     * Returned to the caller through setResult after a withdrawal succeeds.
     */
    public static final int SUCCESS = 100;
    public static final int PROPOSED_SUCCESS = 2;
    /**
     * Card picked in MyCardActivity; it stays null until a picker result arrives, and
     * memberApplyCash will not submit while it is null.
     */
    private BankCardInfo.BankCardEntity mCardEntity;
    private LinearLayout ll_trade_pwd;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        AppConfigInfo.AppConfigbean appConfig = FanliUtil
                .getAppConfig(this);
        // The balance passed in by the caller is shown as-is in tv_money and is not used in any
        // calculation.
        coinNum = getIntent().getStringExtra("coinNum");
        minFee = 5; // 写死
        if (null != appConfig) {
            // The config gives the fee percentage, so a value of 1 makes rate 99 and 99% of the
            // coins become cash; each field must be an integer string for Integer.valueOf to
            // parse.
            rate = 100 - Integer.valueOf(appConfig.getWithdrawals().getMention());
            minAcount = Integer.valueOf(appConfig.getWithdrawals().getMinimum());
            singleAcount = Integer.valueOf(appConfig.getWithdrawals().getSinglemaximum());
        } else {
            // Fallbacks when no config is stored: a 1% fee, amounts in multiples of 100, and at
            // most 5000 coins per request.
            rate = 99; // 写死
            minAcount = 100; // 写死
            singleAcount = 5000;//写死，最高提现金额
        }

        // findView must run first because initData writes to et_coin and tv_money.
        findView();
        initData();
    }


    private void initData() {
        et_coin.setHint("请输入" + minAcount + "的整数倍");
        tv_money.setText(coinNum);
        et_coin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // An empty field counts as 0, which gives an amount of 0 and a blank preview.
                if (TextUtils.isEmpty(value)) {
                    value = "0";
                }
                // Unparseable or overflowing input clears the preview.
                long mCoinNum = Long.MAX_VALUE;
                try {
                    mCoinNum = Long.valueOf(value);
                } catch(NumberFormatException ignore) {
                    tv_cash.setText("");
                    return;
                }
                // Integer division truncates: at rate 99, 3 coins gives 297 / 100 = 2.
                long mAmount = rate * mCoinNum / 100; // 公式：银果*设定的申请比/100
                if (0 == mAmount) {
                    tv_cash.setText("");
                } else {
                    // Example at rate 99: 100 coins gives a fee of 1, which is below 5, so the
                    // preview shows 100 - 5 = 95 instead of 99. With 1000 coins the fee is 10, so
                    // the preview shows 990.
                    if ((100 - rate) * mCoinNum / 100 < minFee) { // 手续费低于最小手续费时，按最小手续费计算
                        // For fewer coins than the minimum fee, for example 3 coins (amount 2, fee
                        // 0), the preview shows zero.
                        if (mCoinNum < minFee) {
                            tv_cash.setText("¥0.00");
                        } else {
                            tv_cash.setText("¥" + KeepData.getDataNum("" + (mCoinNum - minFee)));
                        }
                    } else {
                        tv_cash.setText("¥" + KeepData.getDataNum("" + mAmount));
                    }
                }
            }
        });
    }

    private void findView() {
        ll_trade_pwd = onfindViewById(R.id.ll_trade_pwd);
        // Constant.account must already be loaded when this screen opens.
        if ("false".equals(Constant.account.getResult().getTradepwd())) {
            ll_trade_pwd.setVisibility(View.VISIBLE);
        } else {
            ll_trade_pwd.setVisibility(View.GONE);
        }
        btn_setting_trade = onfindViewById(R.id.btn_setting_trade);
        intentBtn = onfindViewById(R.id.intentBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        et_coin = onfindViewById(R.id.et_coin);
        et_psw = onfindViewById(R.id.et_psw);
        tv_bank_id = onfindViewById(R.id.tv_bank_id);
        tv_cash = onfindViewById(R.id.tv_cash);
        commitBtn = onfindViewById(R.id.commitBtn);
        selectBtn = onfindViewById(R.id.selectBtn);

        tv_money = onfindViewById(R.id.tv_money);

        // All five clickable views send their clicks to onClick, which tells them apart by id.
        selectBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        intentBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        btn_setting_trade.setOnClickListener(this);
    }

    /**
     * 申请提现
     */
    public void memberApplyCash() {
        if (mCardEntity == null) {
            showToast("请选择银行卡");
        } else if (TextUtils.isEmpty(et_coin.getText().toString())) {
            showToast("请输入银果数量");
        } else {
            // If parsing fails, coin stays at Long.MAX_VALUE, so non-numeric or oversized input is
            // rejected by the maximum check below.
            long coin = Long.MAX_VALUE;
            try {
                coin = Long.valueOf(et_coin.getText().toString());
            } catch (NumberFormatException ignore) {}
            if (coin > singleAcount) {
                showToast("您输入的银果数不能超过"+singleAcount);
            }else if (coin % minAcount != 0) {
                showToast("请输入" + minAcount + "的整数倍");
            } else if (TextUtils.isEmpty(et_psw.getText().toString())) {
                showToast("请输入6位交易密码");
            } else {
                // Parameters are positional: member id, card id, the raw coin text, the preview
                // text from tv_cash (including its ¥ prefix), and the MD5 hash of the password.
                List<String> list = new ArrayList<>();
                list.add(Constant.account.getResult().getMid());
                list.add(mCardEntity.getId());
                list.add(et_coin.getText().toString());
                list.add(tv_cash.getText().toString());
                list.add(MD5Util.getMD5Str(et_psw.getText().toString()));
                MyHttpUtil.getInstance(this).getData(75, list, new ResultCallback<DonationInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadDialog();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onBefore(Request request) {
                        // The loading dialog is opened before sending and is closed in both
                        // onError and onResponse.
                        showLoadDialog();
                    }

                    @Override
                    public void onResponse(DonationInfo response) {
                        dismissLoadDialog();
                        if (response.getErr_code().equals(Constant.code)) {
                            tv_money.setText(response.getResult().getBalance());
                            setResult(SUCCESS);
                            Intent intent = new Intent(ProposedActivity.this, ProposedCompleteActivity.class);
                            startActivity(intent);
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is compared with the literal 100, which is the same value as SUCCESS.
        if (requestCode == SELECT_CARD && resultCode == 100) {
            mCardEntity = (BankCardInfo.BankCardEntity) data.getSerializableExtra("CardEntity");

            if (mCardEntity != null) {
                bank_id = mCardEntity.getId();
                String card_id = mCardEntity.getCard_num();
                // Only the last three characters of the card number are shown, in parentheses
                // after the card name.
                String card_4 = card_id.substring(card_id.length() - 3);
                tv_bank_id.setText(mCardEntity.getCard_name() + "(" + card_4 + ")");
            }
        } else if (requestCode == PROPOSED_SUCCESS && resultCode == 100) {

        } else if (requestCode == 1002 && resultCode == 1001) {
            ll_trade_pwd.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_proposed;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_backBtn) {
            finish();
            
        } else if (i == R.id.commitBtn) {
            memberApplyCash();
            
        } else if (i == R.id.intentBtn) {
            Intent intent = new Intent(this, ProposedNewListActivity.class);
            startActivity(intent);
            
        } else if (i == R.id.selectBtn) {
            // 跳转
            Intent intent = new Intent(this, MyCardActivity.class);
            // The picker receives class_tag 1 and the currently selected bank_id, which is null
            // before the first pick.
            intent.putExtra("class_tag", 1);
            intent.putExtra("bank_id", bank_id);
            startActivityForResult(intent, 1);
            
        } else if (i == R.id.btn_setting_trade) {
            Intent intent = new Intent(this, TradePwdActivity.class);
            startActivityForResult(intent, 1002);
            
        }

    }

}
