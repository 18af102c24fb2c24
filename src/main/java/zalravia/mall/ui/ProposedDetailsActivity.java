/*
 * Shows one withdrawal record, fetched from the server by the id passed in the Proposed_id extra.
 * findView binds the views and hides the data panel. initData sends the member id and record id as
 * request 120, and setData fills the panel and makes it visible only when a "10000" response
 * carries a result. A "10032" code sends the user to login and closes this screen; other codes
 * show the server message, and network errors show a toast and leave the panel hidden.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.ProposeDetail;
import zalravia.mall.model.ProposedEntity;
import zalravia.mall.util.MyHttpUtil;

public class ProposedDetailsActivity extends BZYBaseActivity implements View.OnClickListener {


    private View iv_backBtn;
    private TextView tv_trade_num, tv_account_holder, tv_add_time, tv_phone, tv_bank_name;
    private TextView tv_card_number, tv_type, tv_coin, tv_process_fee, tv_cash, tv_status, tv_remark;
    private String id;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);


        // findView runs first so the panel is hidden before the request callback can fill it.
        findView();
        initData();
    }

    private void initData() {
        id = getIntent().getStringExtra("Proposed_id");
        List<String> list = new ArrayList<String>();
        list.add(Constant.account.getResult().getMid());
        list.add(id);
        MyHttpUtil.getInstance(this).getData(120, list, new ResultCallback<ProposeDetail>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络错误，请稍后重试");
            }

            @Override
            public void onResponse(ProposeDetail response) {
                if (response.getErr_code().equals("10000")) {
                    // A "10000" response without a result leaves the panel hidden and shows no
                    // message.
                    if (response.getResult() != null) {
                        setData(response.getResult());
                    }

                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(ProposedDetailsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }

            }
        });
    }

    private void setData(ProposedEntity proposed) {
        show_data_ll.setVisibility(View.VISIBLE);

        // The logo URL is formed by appending bank_logo to Constant.ImageUrl.
        getImageLoader().displayImage(Constant.ImageUrl + proposed.getBank_logo(), bank_iv);
        cardName.setText(proposed.getBank_name());
        cardType.setText(proposed.getKind());
        String card_number = proposed.getCard_number();
        // For example, "6222021234567890" is shown as "**** **** **** 890". Numbers of four or
        // fewer characters are shown whole after the mask.
        if (card_number.length()>4){
            card_number = card_number.substring(card_number.length()-3);
        }
        cardCode.setText("**** **** **** "+card_number);
        tv_trade_num.setText(proposed.getTrade_num());
        tv_account_holder.setText(proposed.getAccount_holder());
        tv_add_time.setText(proposed.getAdd_time());
        tv_phone.setText(proposed.getPhone());
        tv_bank_name.setText(proposed.getBank_name());
        tv_card_number.setText(proposed.getCard_number());
        tv_type.setText(proposed.getType());
        tv_coin.setText(proposed.getCoin());
        tv_process_fee.setText("¥" + proposed.getProcess_fee());
        tv_cash.setText("¥" + proposed.getCash());
        // Only the codes 0, 1, 2 and 4 are mapped. Any other value, such as "3", leaves tv_status
        // unchanged.
        switch (proposed.getStatus()) {
            case "0":
                tv_status.setText("待审核");
                break;
            case "1":
                tv_status.setText("审核中");
                break;
            case "2":
                tv_status.setText("已提现");
                break;
            case "4":
                tv_status.setText("拒绝");
                break;
        }
        tv_remark.setText(proposed.getRemark());
    }

    private void findView() {
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        tv_trade_num = onfindViewById(R.id.tv_trade_num);
        tv_account_holder = onfindViewById(R.id.tv_account_holder);
        tv_add_time = onfindViewById(R.id.tv_add_time);
        tv_phone = onfindViewById(R.id.tv_phone);
        tv_bank_name = onfindViewById(R.id.tv_bank_name);

        tv_card_number = onfindViewById(R.id.tv_card_number);
        tv_type = onfindViewById(R.id.tv_type);
        tv_coin = onfindViewById(R.id.tv_coin);
        tv_process_fee = onfindViewById(R.id.tv_process_fee);
        tv_cash = onfindViewById(R.id.tv_cash);
        tv_status = onfindViewById(R.id.tv_status);
        tv_remark = onfindViewById(R.id.tv_remark);

        iv_backBtn.setOnClickListener(this);

        // The card panel views are found with plain findViewById and casts, and the panel starts
        // hidden until setData runs.
        show_data_ll = (LinearLayout) findViewById(R.id.show_data_ll);
        show_data_ll.setVisibility(View.GONE);
        bank_iv = (ImageView) findViewById(R.id.bank_iv);
        cardName = (TextView) findViewById(R.id.cardName);
        cardType = (TextView) findViewById(R.id.cardType);
        cardCode = (TextView) findViewById(R.id.cardCode);

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_proposed_detail;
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

        }
    }

    /**
     * Bound in findView and used only by setData.
     */
    private LinearLayout show_data_ll;

    private ImageView bank_iv;
    private TextView cardName, cardType, cardCode;

}
