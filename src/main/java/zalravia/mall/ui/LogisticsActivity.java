/*
 * Shows shipment tracking for one order. initView binds the views, creates the empty step list and
 * immediately requests tracking data using the type and order_id extras from the launching intent,
 * plus the member id held in Constant.account. A success reply fills the status, carrier, tracking
 * number, item count and thumbnail, then refills the list and attaches a new LogisticsAdapter to
 * the node list view. Code "10032" opens LoginActivity and other codes show the server message.
 * The load dialog opens in onBefore and is closed in both onError and onResponse.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.okhttp.callback.ResultCallback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.LogisticsAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.LogisticsInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.CustomNodeListView;

/**
 * 物流详情
 */
public class LogisticsActivity extends BZYBaseActivity implements View.OnClickListener {
    /**
     * Backing list for the adapter; initData creates it before the request so onResponse can clear
     * and refill it.
     */
    private List<LogisticsInfo.Logistics.LogisticsDetails> mList;
    private LogisticsAdapter mAdapter;
    private CustomNodeListView mListView;
    //物流的状态
    private TextView mTv_status;
    //物流的公司名称
    private TextView mTv_company;
    //物流的公司单号
    private TextView mTv_order_id;
    //返回的按钮
    private View iv_backBtn;
    //商品的图片
    private ImageView mGoods_img;
    //显示总共多少件商品
    private TextView goods_num;

    @Override
    public void initView() {
        // findView and initData must run before the request, because the response callback writes
        // to these views and to mList.
        setVisibleTitleLayout(true);
        findView();
        initData();
        getLogisticsInfo();
    }

    private void initData() {
        mList = new ArrayList<>();
    }

    private void findView() {
        goods_num = (TextView) findViewById(R.id.goods_num);
        mGoods_img = (ImageView) findViewById(R.id.goods_img);
        mTv_status = (TextView) findViewById(R.id.tv_status);
        mTv_company = (TextView) findViewById(R.id.tv_company);
        mTv_order_id = (TextView) findViewById(R.id.tv_order_id);
        mListView = (CustomNodeListView) onfindViewById(R.id.listview);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        iv_backBtn.setOnClickListener(this);
    }

    /**
     * 请求数据
     */
    private void getLogisticsInfo() {
        String type = getIntent().getStringExtra("type");
        //没有传type时默认为1
        if (TextUtils.isEmpty(type)) {
            type = "1";
        }
        HashMap<String, String> param = new HashMap<>();
        // Reads the member id from Constant.account, which LoginActivity.userInfoReserve sets
        // after a successful login.
        param.put("mid", Constant.account.getResult().getMid());
        param.put("type", type);
        //订单的id
        param.put("record_id", getIntent().getStringExtra("order_id"));
        MyHttpUtil.getInstance(this).getData(84, param, new ResultCallback<LogisticsInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
                showToast("网络请求失败，请稍后重试");
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onResponse(LogisticsInfo response) {
                dismissLoadDialog();
                // Only a code matching Constant.code fills the screen; a null result leaves every
                // view as laid out.
                if (response.getErr_code().equals(Constant.code)) {
                    if (response.getResult() != null) {
                        //物流的状态
                        mTv_status.setText(response.getResult().getState());
                        //物流的公司名称
                        mTv_company.setText(response.getResult().getShipping_name());
                        //物流单号
                        mTv_order_id.setText(response.getResult().getShipping_sn());
                        //总共多少件商品
                        goods_num.setText(response.getResult().getGoods_total_number() + "件商品");
                        //商品的图片
                        Glide.with(activity).load(Constant.ImageUrl + response.getResult().getGoods_thumb())
                                .placeholder(R.mipmap.loading).error(R.mipmap.loading).into(mGoods_img);
                        // The nested result is the list of tracking steps; when it is null, any
                        // earlier adapter and list contents stay in place.
                        if (response.getResult().getResult() != null) {
                            mList.clear();
                            mList.addAll(response.getResult().getResult());
                            // A fresh adapter is built and attached on every successful response
                            // instead of notifying the old one.
                            mAdapter = new LogisticsAdapter(mList, LogisticsActivity.this);
                            mListView.setAdapter(mAdapter);
                        }
                    }
                } else if (response.getErr_code().equals("10032")) {//该用户不存在，请重新登录
                    // This activity is not finished, so it stays beneath the login screen.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });
    }

    //将日期字符串解析为Date
    public static Date stringToDate(String dateString) {
        // Parses with the pattern yyyy-MM-dd HH:mm in the default locale; because a ParsePosition
        // is passed, text that does not match yields null instead of throwing, and text after the
        // minutes is ignored.
        ParsePosition position = new ParsePosition(0);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date dateValue = simpleDateFormat.parse(dateString, position);
        return dateValue;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_logistics;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The custom back view closes the screen; any other id falls through to the empty
            // default.
            case R.id.iv_backBtn:
                finish();
                break;
            default:
                break;
        }
    }

}
