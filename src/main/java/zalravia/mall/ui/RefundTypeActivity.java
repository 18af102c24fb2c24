/*
 * Lets the user pick an after-sale type for one order item, passed in as the serializable GoodInfo
 * extra "order_data". initView binds the views, initData shows the item's thumbnail and name, and
 * initEvent wires the back button and the two option rows. Either option opens ApplyReturnActivity
 * with the same item and the incoming isLate, back_id and back_reason extras; the two differ only
 * in type, 1 for only_refund and 2 for refunds.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.GoodInfo;

/**
 * 选择售后类型
 */
public class RefundTypeActivity extends BZYBaseActivity implements View.OnClickListener {
    private TextView title_tv;
    private ImageView refunds_iv;
    private TextView refund_good_name;
    private LinearLayout only_refund;
    private LinearLayout refunds;
    private GoodInfo order_data;


    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        title_tv = (TextView) findViewById(R.id.title_tv);
        refunds_iv = (ImageView) findViewById(R.id.refunds_iv);
        refund_good_name = (TextView) findViewById(R.id.refund_good_name);
        only_refund = (LinearLayout) findViewById(R.id.only_refund);
        refunds = (LinearLayout) findViewById(R.id.refunds);
        // initData must run after the lookups above, because it writes into title_tv, refunds_iv
        // and refund_good_name.
        initData();
        initEvent();
    }

    /**
     * 获取数据
     */
    private void initData() {
        title_tv.setText("选择退款类型");
        // order_data is used right away, so every caller has to put a GoodInfo under "order_data".
        order_data = (GoodInfo) getIntent().getSerializableExtra("order_data");
        // The thumbnail path is appended to Constant.ImageUrl; the loading image shows both while
        // fetching and on failure.
        Glide.with(this).load(Constant.ImageUrl + (order_data.getGoods_thumb())).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(refunds_iv);
        refund_good_name.setText(order_data.getGoods_name());
    }
    /**
     * 设置点击事件
     */
    private void initEvent() {
        findViewById(R.id.title_back).setOnClickListener(this);
        only_refund.setOnClickListener(this);
        refunds.setOnClickListener(this);
    }
    @Override
    protected int getActivityLayout() {
        return R.layout.activity_refund_type;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            // Both option branches forward isLate (false if absent) and the two back_* strings,
            // and always send order_status "2"; only type differs.
            case R.id.only_refund:
                Intent refund = new Intent(this,ApplyReturnActivity.class);
                refund.putExtra("order_data",order_data);
                refund.putExtra("type",1);
                refund.putExtra("order_status","2");
                refund.putExtra("isLate", getIntent().getBooleanExtra("isLate", false));
                refund.putExtra("back_id", getIntent().getStringExtra("back_id"));
                refund.putExtra("back_reason", getIntent().getStringExtra("back_reason"));
                startActivity(refund);
                break;
            case R.id.refunds:
                Intent returnGood = new Intent(this,ApplyReturnActivity.class);
                returnGood.putExtra("order_data",order_data);
                returnGood.putExtra("type",2);
                returnGood.putExtra("order_status","2");
                returnGood.putExtra("isLate", getIntent().getBooleanExtra("isLate", false));
                returnGood.putExtra("back_id", getIntent().getStringExtra("back_id"));
                returnGood.putExtra("back_reason", getIntent().getStringExtra("back_reason"));
                startActivity(returnGood);
                break;
        }
    }
}
