/*
 * Payment result screen with a fixed success text and icon and a grid of suggested goods.
 * getGuessWhatMemberLike sends the member id and the "order_id" extra as request 117 and fills the
 * grid's list from the response. The home button opens MainActivity with type 0. The order-detail
 * button opens UnFetchOrderDetailsActivity for the same order_id and closes this screen.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.PaySuccessAdapater;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Good;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.MyGridView;

public class PaySuccessActivity extends BZYBaseActivity implements View.OnClickListener {

    private TextView title_tv, order_detail, home;
    private MyGridView mGridView;
    /**
     * The adapter is given this same list object, so results are copied into it in place and it
     * must not be replaced by a new list.
     */
    private List<GoodInfo> mDatas;
    private PaySuccessAdapater adapater;
    private ImageView status_pay_iv;
    private TextView status_pay_tx1, status_pay_tx2;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_pay_success;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("支付成功");
        mGridView = (MyGridView) findViewById(R.id.mGridView);
        home = (TextView) findViewById(R.id.home);
        order_detail = (TextView) findViewById(R.id.order_detail);
        mDatas = new ArrayList<>();
        adapater = new PaySuccessAdapater(mDatas, this);
        mGridView.setAdapter(adapater);
        home.setOnClickListener(this);
        order_detail.setOnClickListener(this);
        status_pay_tx1 = (TextView) findViewById(R.id.status_pay_tx1);
        status_pay_tx2 = (TextView) findViewById(R.id.status_pay_tx2);
        status_pay_iv = (ImageView) findViewById(R.id.status_pay_iv);
        status_pay_tx1.setText("付款成功");
        // The second status line is hidden because this screen shows only the success state.
        status_pay_tx2.setVisibility(View.GONE);
        status_pay_iv.setImageResource(R.mipmap.pays_success);

        // Runs last, after the adapter is attached, so the response can fill the grid at once.
        getGuessWhatMemberLike();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                // Home does not finish this screen, so it stays on the back stack behind
                // MainActivity.
                intent.putExtra("type",0);
                startActivity(intent);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.order_detail:
                Intent intent1 = new Intent(this, UnFetchOrderDetailsActivity.class);
                intent1.putExtra("order_id", getIntent().getStringExtra("order_id"));
                startActivity(intent1);
                // Finishing after the launch means back from the order details does not return to
                // this screen.
                finish();
                break;
        }
    }




    /**
     * 付款成功你可能还喜欢
     */
    public void getGuessWhatMemberLike() {

        // Parameter order is member id first, then order id.
        List<String> post = new ArrayList<>();
        post.add(Constant.account.getResult().getMid());
        // The "" + concatenation makes a missing "order_id" extra send the text "null" instead of
        // a null element.
        post.add("" + getIntent().getStringExtra("order_id"));
        MyHttpUtil.getInstance(PaySuccessActivity.this).getData(117, post, new ResultCallback<Good>() {

            // A network failure leaves the grid empty and shows no message.
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Good response) {
                // The old items are removed before the code check, so only items from this
                // response can be shown on success.
                mDatas.clear();
                if (response.getErr_code().equals("10000")) {
                    mDatas.addAll(response.getResult());
                    adapater.notifyDataSetChanged();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

}
