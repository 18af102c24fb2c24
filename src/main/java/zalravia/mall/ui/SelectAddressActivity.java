/*
 * Lets the user pick a delivery address for the goods_id passed in the intent. initView reads
 * "index" (default -1) and "goods_id", then findView wires two lists: clickable in-area addresses
 * and non-clickable out-of-area ones. getAddress fills both lists with request 55. Tapping an
 * in-area row returns it together with index through setResult(SUCCESS) and finishes. A receiver
 * registered in findView and unregistered in onDestroy reloads the lists whenever
 * ACTION_UPDATE_ADDRESS is broadcast.
 */
package zalravia.mall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import zalravia.mall.R;
import zalravia.mall.adapter.SelectAddrAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Address;
import zalravia.mall.model.AddressInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.MyListView;

public class SelectAddressActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * Broadcast action that makes an open instance of this screen fetch the address lists again.
     */
    public static final String ACTION_UPDATE_ADDRESS = "action_update_address";
    private MyListView mListView, mNoListView;
    private SelectAddrAdapter mAdapter, mNoAdapter;
    private List<Address> mList, mNoList;
    private TextView confirmBtn;
    public LinearLayout select_address_show, select_address_hint;
    /**
     * The last reply, stored even when its code is not "10000". It stays null until the first
     * reply arrives and is handed to MyAddressActivity on confirm.
     */
    public AddressInfo info;
    public LinearLayout beyond_range_ll;
    /**
     * Echoed back unchanged with the chosen address, so the caller can match the result to the
     * slot it asked about.
     */
    private int index;
    private String goods_id;
    public static final int SUCCESS = 3;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        index = getIntent().getIntExtra("index", -1);
        goods_id = getIntent().getStringExtra("goods_id");
        findView();
        getAddress();
    }

    private void findView() {
        onfindViewById(R.id.iv_backBtn).setOnClickListener(this);
        mListView = (MyListView) findViewById(R.id.address_lv);
        mNoListView = (MyListView) findViewById(R.id.address_lv2);
        select_address_show = (LinearLayout) findViewById(R.id.select_address_show);
        select_address_hint = (LinearLayout) findViewById(R.id.select_address_hint);
        mList = new ArrayList<>();
        mNoList = new ArrayList<>();
        mAdapter = new SelectAddrAdapter(mList, this);
        mAdapter.isYesEnabled = true;//可点击
        mListView.setAdapter(mAdapter);
        mNoAdapter = new SelectAddrAdapter(mNoList, this);
        mNoAdapter.isYesEnabled = false;//不可点击
        mNoListView.setAdapter(mNoAdapter);
        confirmBtn = (TextView) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only mListView has a click listener, so position always indexes mList.
                // Out-of-area rows cannot be returned.
                Address address = mList.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("index", index);
                // Result code SUCCESS (3) together with the "address" and "index" extras is what
                // the caller receives.
                setResult(SUCCESS, intent);
                finish();
            }
        });
        beyond_range_ll = (LinearLayout) findViewById(R.id.beyond_range_ll);
        // The receiver is registered here, so findView must run once per instance to match the
        // single unregister in onDestroy.
        registerReceiver();
    }

    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_ADDRESS);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    // 广播接收者,收到广播后重新获取地址列表
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again before reloading, even though the filter already admits only
            // this one action.
            if (intent.getAction().equals(ACTION_UPDATE_ADDRESS)) {
                getAddress();
            }
        }
    };

    @Override
    protected int getActivityLayout() {

        return R.layout.activity_select_address;
    }

    /**
     * 获取收货地址列表,分为配送范围内和范围外
     */
    private void getAddress() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());
        // Goods id is sent as the second parameter, after the member id.
        list.add(""+goods_id);
        MyHttpUtil.getInstance(SelectAddressActivity.this).getData(
                55, list, new ResultCallback<AddressInfo>() {

                    @Override
                    public void onError(Call request, Exception e) {
                        // On failure both lists are emptied and redrawn, the empty-state hint is
                        // shown, and a network-failure toast appears.
                        mList.clear();
                        mNoList.clear();
                        mAdapter.notifyDataSetChanged();
                        mNoAdapter.notifyDataSetChanged();
                        select_address_show.setVisibility(View.GONE);
                        select_address_hint.setVisibility(View.VISIBLE);
                        showToast("网络连接失败");
                    }

                    @Override
                    public void onAfter() {
                        // Shows the out-of-range section only when mNoList has entries, whichever
                        // way the request ended.
                        if (mNoList != null && mNoList.size() > 0) {
                            beyond_range_ll.setVisibility(View.VISIBLE);
                        } else {
                            beyond_range_ll.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onResponse(AddressInfo response) {
                        info = response;
                        // Both lists are cleared before the code check, so any reply other than
                        // "10000" leaves them empty.
                        mList.clear();
                        mNoList.clear();
                        if (response.getErr_code().equals("10000")) {
                            if (response.getResult() != null) {
                                // In-area addresses fill the clickable list and out-of-area
                                // addresses fill the disabled list.
                                mList.addAll(response.getResult().getIn_undelivery_area());
                                mNoList.addAll(response.getResult().getOut_undelivery_area());
                            }
                            mAdapter.notifyDataSetChanged();
                            mNoAdapter.notifyDataSetChanged();
                        } else if (response.getErr_code().equals("10032")) {
                            // A "10032" reply opens LoginActivity, and the lists stay empty.
                            Intent intent = new Intent(activity,
                                    LoginActivity.class);
                            startActivity(intent);
                        } else {
                            showToast(response.getErr_msg());
                        }
                        // Example: a "10000" reply with no result leaves 0 and 0 entries, so the
                        // hint is shown. A single address in either list shows the address panel
                        // instead.
                        if(mList.size()==0 && mNoList.size()==0){
                            select_address_show.setVisibility(View.GONE);
                            select_address_hint.setVisibility(View.VISIBLE);
                        }else {
                            select_address_hint.setVisibility(View.GONE);
                            select_address_show.setVisibility(View.VISIBLE);
                        }
                    }
                });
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

            case R.id.confirmBtn:
                // Opens MyAddressActivity with the last reply and the "address" extra this screen
                // was started with.
                Intent intent = new Intent(SelectAddressActivity.this,
                        MyAddressActivity.class);
                intent.putExtra("address", info);
                intent.putExtra("address_data", getIntent().getSerializableExtra("address"));
                startActivity(intent);
                break;

            default:
                break;
        }

    }

}
