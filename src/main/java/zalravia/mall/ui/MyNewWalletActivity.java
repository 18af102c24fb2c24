/*
 * Shows the member's total balance and recommend balance and links to the wallet's detail and
 * action screens. The two amounts come first from the "fruits" and "recommend_fruits" intent
 * extras. getMemberBalance fetches them from the server when the total is missing, and again
 * whenever a screen started with REQUEST_UPDATE returns SUCCESS. total_coin and recommend_coin are
 * shared state: the fetch overwrites them, the views display them, and click handlers pass them on
 * as extras.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.MemberOrderNum;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.NumberAnimTextView;

public class MyNewWalletActivity extends BZYBaseActivity implements View.OnClickListener {
    private TextView title_tv;
    /**
     * Request code shared by the recharge, extract, convert and donation launches, so one check in
     * onActivityResult covers all four.
     */
    private static final int REQUEST_UPDATE = 110;
    private NumberAnimTextView total_balance, earnings;
    /**
     * The balance is refetched only when a child screen returns exactly this result code; any
     * other code, including a cancel, leaves the shown amounts as they are.
     */
    public static final int SUCCESS = 100;
    /**
     * Hold the intent extras until a fetch succeeds, then the formatted server values.
     */
    private String total_coin, recommend_coin;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initDate();
    }

    private void initDate() {
    }

    private void findView() {
        onfindViewById(R.id.info_golden_flower).setOnClickListener(this);
        onfindViewById(R.id.info_silver_fruit).setOnClickListener(this);
        onfindViewById(R.id.info_expense).setOnClickListener(this);
        onfindViewById(R.id.info_chongzhi).setOnClickListener(this);
        onfindViewById(R.id.info_transition).setOnClickListener(this);
        onfindViewById(R.id.info_extract).setOnClickListener(this);
        onfindViewById(R.id.info_given).setOnClickListener(this);
        onfindViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("我的钱包");
        total_balance = (NumberAnimTextView) onfindViewById(R.id.total_balance);
        earnings = (NumberAnimTextView) onfindViewById(R.id.earnings);
        total_coin = getIntent().getStringExtra("fruits");
        recommend_coin = getIntent().getStringExtra("recommend_fruits");
        total_balance.setNumberString(total_coin);
        earnings.setNumberString(recommend_coin);
        // Only the total decides whether to fetch: if "fruits" is present but "recommend_fruits"
        // is not, no request is made and the earnings view shows the missing extra.
        if (TextUtils.isEmpty(total_coin)) {
            getMemberBalance();
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_mywallet_new;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.info_golden_flower:
                Intent intent = new Intent(this, GoldenFlowerActivity.class);
                startActivity(intent);
                break;

            case R.id.info_silver_fruit:
                Intent gold_detailsIntent = new Intent(this, SilverDetailsActivity.class);
                startActivity(gold_detailsIntent);
                break;
            case R.id.info_expense:
                Intent costDetailsIntent = new Intent(this, ExpenseDetailsActivity.class);
                startActivity(costDetailsIntent);
                break;
            case R.id.info_chongzhi:
                Intent RechargeIntent = new Intent(this, RechargeActivity.class);
                // Started for a result so that a SUCCESS return triggers a balance refresh.
                startActivityForResult(RechargeIntent, REQUEST_UPDATE);
                break;
            case R.id.info_extract:
                Intent ProposedIntent = new Intent(this, ProposedActivity.class);
                // Passes total_coin as it stands at click time, which is still the extra's value
                // if no fetch has answered yet.
                ProposedIntent.putExtra("coinNum", total_coin);
                startActivityForResult(ProposedIntent, REQUEST_UPDATE);
                break;
            case R.id.info_transition:
                Intent ConvertIntent = new Intent(this, ConvertGoldActivity.class);
                ConvertIntent.putExtra("recommend_coin", recommend_coin);
                startActivityForResult(ConvertIntent, REQUEST_UPDATE);
                break;
            case R.id.info_given:
                Intent DonationIntent = new Intent(this, DonationGoldActivity.class);
                DonationIntent.putExtra("coinNum", total_coin);
                startActivityForResult(DonationIntent, REQUEST_UPDATE);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; for example, requestCode 110 with resultCode 100 refetches,
        // while 110 with any other code does nothing beyond the super call.
        if (requestCode == REQUEST_UPDATE && resultCode == SUCCESS) {
            getMemberBalance();
        }
    }

    /**
     * Sends the logged-in member's mid as the only parameter of request 119 and handles the result
     * asynchronously.
     */
    public void getMemberBalance() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(119, list, new ResultCallback<MemberOrderNum>() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("获取余额失败，请检查网络");
            }

            @Override
            public void onResponse(MemberOrderNum response) {
                // Code "10000" updates both cached strings and both views, "10032" opens
                // LoginActivity without changing the amounts, and any other code shows the
                // server's err_msg.
                if (response.getErr_code().equals("10000")) {
                    // The "" + concatenation turns the money value into a string before
                    // KeepData.getDataNum; a null value becomes the text "null".
                    total_coin = KeepData.getDataNum("" + response.getResult().getMoney());
                    recommend_coin = KeepData.getDataNum("" + response.getResult().getRecommend_money());
                    total_balance.setNumberString(total_coin);
                    earnings.setNumberString(recommend_coin);
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(MyNewWalletActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }
}
