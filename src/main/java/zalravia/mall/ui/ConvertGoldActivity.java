/*
 * Converts the user's recommended-coin balance into another coin after a fee, guarded by a trade
 * password. initView loads the fee rate and the limit from the app config first, then findView
 * binds views and writes the fee text, and initData shows the balance and starts a live preview of
 * the converted amount. Pressing commit runs transformCoin, which checks the input, hashes the
 * password and posts the conversion; success refreshes the balance and opens the record list. A
 * trade-password row appears only when the account has none, and hides once TradePwdActivity
 * reports success.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.AppConfigInfo;
import zalravia.mall.model.DonationInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * 推荐银果兑换
 */
public class ConvertGoldActivity extends BZYBaseActivity implements View.OnClickListener {
    private TextView tv_money;
    private TextView intentBtn;
    private TextView commitBtn;
    private EditText et_coinNum;
    private TextView et_ex_coinNum;
    private EditText et_trade_psw;
    private TextView coin_transform_rate;
    /**
     * Percentage of the entered amount kept after the fee; for example, a config fee of 5 gives
     * 95.
     */
    private int rate = 0;
    /**
     * Upper limit on one conversion entry, checked in transformCoin.
     */
    private long maxAmount = 0;
    private boolean isPrompting = true;
    private Button btn_setting_trade;
    private LinearLayout ll_trade_pwd;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        // rate must be set before findView runs, since findView prints the fee as 100 - rate;
        // without a config the defaults are a 95 percent rate and a 5000 limit.
        AppConfigInfo.AppConfigbean bean = FanliUtil.getAppConfig(this);
        if (bean != null) {
            // conversionfee and maximumdaily must parse as numbers, or Integer.valueOf and
            // Long.valueOf throw NumberFormatException here.
            rate = 100 - Integer.valueOf(bean.getTransformation().getConversionfee());
            maxAmount = Long.valueOf(bean.getTransformation().getMaximumdaily());
        } else {
            rate = 95;
            maxAmount = 5000;
        }
        findView();
        initData();
    }

    private void initData() {
        tv_money.setText(getIntent().getStringExtra("recommend_coin"));
        et_coinNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputes the preview on each edit: empty input counts as 0, and text that
                // won't parse as a long becomes Long.MAX_VALUE. With rate 95, typing 200 gives 200
                // * 1.0 * 95 / 100 = 190.0, shown as "190.00".
                String value = editable.toString();
                if (TextUtils.isEmpty(value))
                    value = "0";
                long mCoinNum = Long.MAX_VALUE;
                try {
                    mCoinNum = Long.valueOf(value);
                } catch (NumberFormatException e) {
                }
                DecimalFormat df = new DecimalFormat("###0.00");
                String num = df.format(mCoinNum * 1.0 * rate / 100);
                et_ex_coinNum.setText(num);
            }
        });
    }

    private void findView() {
        ll_trade_pwd = (LinearLayout) onfindViewById(R.id.ll_trade_pwd);
        // The row for setting a trade password shows only when the account's tradepwd is the
        // string "false".
        if ("false".equals(Constant.account.getResult().getTradepwd())) {
            ll_trade_pwd.setVisibility(View.VISIBLE);
        } else {
            ll_trade_pwd.setVisibility(View.GONE);
        }
        btn_setting_trade = (Button) onfindViewById(R.id.btn_setting_trade);
        tv_money = (TextView) onfindViewById(R.id.tv_money);
        et_coinNum = (EditText) onfindViewById(R.id.et_coinNum);
        et_trade_psw = (EditText) onfindViewById(R.id.et_trade_psw);
        coin_transform_rate = (TextView) findViewById(R.id.coin_transform_rate);
        // Displays the fee share; with rate 95 this shows 5%.
        coin_transform_rate.setText(getString(R.string.conver_know_2) + (100 - rate) + "%的手续费。");
        commitBtn = (TextView) onfindViewById(R.id.commitBtn);
        intentBtn = (TextView) onfindViewById(R.id.intentBtn);
        et_ex_coinNum = (TextView) findViewById(R.id.et_ex_coinNum);
        intentBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        btn_setting_trade.setOnClickListener(this);
        onfindViewById(R.id.iv_backBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 转换银果
     */
    private void transformCoin() {
        String coin = et_coinNum.getText().toString();
        String psw = et_trade_psw.getText().toString();
        if (TextUtils.isEmpty(coin))
            showToast("请输入推荐银果数");
        else {
            // Unparsable or too-large input stays at Long.MAX_VALUE, so it fails the maxAmount
            // check below and never reaches the server.
            long coinNum = Long.MAX_VALUE;
            try {
                coinNum = Long.valueOf(coin);
            } catch (NumberFormatException e) {
            }
            if (coinNum > maxAmount) {
                showToast("您输入的推荐银果数不能超过" + maxAmount);
                return;
            }
            if (TextUtils.isEmpty(psw)) {
                showToast("请输入6位交易密码");
            } else {
                // Parameters for request code 87, in order: member id, the amount as typed, and
                // the MD5 hash of the trimmed trade password.
                List<String> list = new ArrayList<String>();
                list.add(Constant.account.getResult().getMid());
                list.add(et_coinNum.getText().toString());
                list.add(MD5Util.getMD5Str(et_trade_psw.getText().toString().trim()));
                MyHttpUtil.getInstance(this).getData(87, list, new ResultCallback<DonationInfo>() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onBefore(Request request) {
                    }

                    @Override
                    public void onResponse(DonationInfo response) {
                        // On success the activity sets result code 100 for its caller, shows the
                        // new balance from the response, clears both inputs and opens the
                        // conversion records. Code "10032" opens LoginActivity, and any other code
                        // shows the server's message.
                        if (response.getErr_code().equals(Constant.code)) {
                            setResult(100);
                            tv_money.setText(response.getResult().getRecommend_money());
                            et_trade_psw.setText("");
                            et_coinNum.setText("");
                            Intent in = new Intent(ConvertGoldActivity.this, ConvertListActivity.class);
                            startActivity(in);
                        } else if (response.getErr_code().equals("10032")) {
                            Intent in = new Intent(ConvertGoldActivity.this, LoginActivity.class);
                            startActivity(in);
                        } else
                            showToast(response.getErr_msg());
                    }
                });
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_conver_gold;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.commitBtn:
                transformCoin();
                break;
            case R.id.intentBtn:
                in = new Intent(ConvertGoldActivity.this, ConvertListActivity.class);
                startActivity(in);
                break;
            case R.id.btn_setting_trade://设置交易密码
                in = new Intent(ConvertGoldActivity.this, TradePwdActivity.class);
                // Request code 1002 is matched in onActivityResult below.
                startActivityForResult(in, 1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 from the trade-password screen hides the row; any other result
        // leaves it visible.
        if (requestCode == 1002 && resultCode == 1001) {
            ll_trade_pwd.setVisibility(View.GONE);
        }
    }
}
