/*
 * Lists the member's saved addresses and lets a row be deleted or made the default through server
 * requests, keeping a locally stored default address in step with what the server returns.
 * initView finds the views, then initData builds mList with its adapter and loads the list with
 * request 55. delMemberAddress and setDefaultAddress take a row index into mList and send requests
 * 62 and 63. Leaving through the back button or the hardware back key broadcasts the current list
 * with the action "action_update_address".
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privomex.framework.okhttp.callback.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.MyAddrAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Address;
import zalravia.mall.model.AddressInfo;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.ItemListView;

/**
 * @Description:我的地址
 */
public class MyAddressActivity extends BZYBaseActivity implements View.OnClickListener {

    private View addBtn;
    private View iv_backBtn;
    private ItemListView mSwipeMenuListView;
    /**
     * Backing list shared with mAdapter; it is refilled in place on reload and shrunk on delete,
     * so the adapter must be notified after each change.
     */
    private List<Address> mList;
    private MyAddrAdapter mAdapter;
    /**
     * Used as both the request code and the result code in onActivityResult; only a result where
     * both equal 3 triggers a reload.
     */
    public static final int SUCCESS = 3;
    /**
     * Address passed in under "address_data" and may be null; it is only used to tell whether a
     * deleted row is the one the caller had selected.
     */
    private Address select_address;
    private boolean isFrist = true;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
    }

    private void initData() {
        // mSwipeMenuListView is assigned in findView, so initView must call findView before this
        // method or setAdapter runs on null.
        mList = new ArrayList<>();
        mAdapter = new MyAddrAdapter(mList, this);
        mSwipeMenuListView.setAdapter(mAdapter);

        select_address = (Address) getIntent().getSerializableExtra("address_data");
        getAddress();

    }

    /**
     * 获取用户的地址
     */
    private void getAddress() {

        List<String> data = new ArrayList<>();
        // Needs Constant.account to hold a logged-in result; the member id is the only parameter
        // of request 55.
        data.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(55, data, new ResultCallback<AddressInfo>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onBefore(Request request) {

            }

            @Override
            public void onResponse(AddressInfo response) {


                // Success here is tested against the literal "10000", while the delete and default
                // requests compare with Constant.code.
                if (response.getErr_code().equals("10000")) {
                    if (response.getResult() != null) {

                        mList.clear();
                        // Only the in_undelivery_area group of the result is listed.
                        mList.addAll(response.getResult().getIn_undelivery_area());

                        mAdapter.notifyDataSetChanged();
                        // The empty placeholder and the list are shown in turn, so exactly one of
                        // them is visible.
                        if (mList.size() > 0) {
                            mSwipeMenuListView.setVisibility(View.VISIBLE);
                            empty_ll.setVisibility(View.GONE);
                        } else {
                            mSwipeMenuListView.setVisibility(View.GONE);
                            empty_ll.setVisibility(View.VISIBLE);
                        }

                        // Saves the first row whose is_default is "1" and stops. If the last row
                        // is reached with none flagged, the stored default is cleared: rows
                        // flagged [0, 0, 1] save the third row, and [0, 0] saves null. An empty
                        // list skips the loop and leaves the stored value unchanged.
                        for (int i = 0; i < mList.size(); i++) {

                            if (mList.get(i).getIs_default().equals("1")) {
                                FanliUtil.saveAddress(MyAddressActivity.this, mList.get(i));
                                return;
                            }
                            if (i == mList.size() - 1) {
                                FanliUtil.saveAddress(MyAddressActivity.this, null);
                            }
                        }

                    }
                } else if (response.getErr_code().equals("10032")) {
                    // Code 10032 opens LoginActivity without finishing this screen.
                    Intent intent = new Intent(MyAddressActivity.this.activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }

            }
        });

    }

    /**
     * 删除地址
     *
     * @param position
     */
    public void delMemberAddress(final int position) {
        // Parameters are the member id and then the row's address id; position must still index
        // the same row when the response arrives.
        List<String> data = new ArrayList<>();
        data.add(Constant.account.getResult().getMid());
        data.add(mList.get(position).getAddress_id() + "");
        MyHttpUtil.getInstance(this).getData(62, data, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadDialog();
            }

            @Override
            public void onBefore(Request request) {
                // The loading dialog opens before the request and is dismissed in both onError and
                // onResponse.
                showLoadDialog();
            }

            @Override
            public void onResponse(StringResultInfo response) {
                dismissLoadDialog();
                if (response.getErr_code().equals(Constant.code)) {

                    //置空当前选中的地址
                    if (select_address != null && mList.get(position).getAddress_id().equals(select_address.getAddress_id())) {
                        // When the deleted row is the address the caller passed in,
                        // "action_address_delect" is broadcast with its id so the holder can drop
                        // it.
                        Intent intent = new Intent();
                        intent.setAction("action_address_delect");
                        intent.putExtra("address_id", select_address.getAddress_id());
                        sendBroadcast(intent);
                    }

                    // Deleting the default row also clears the stored default. This check must
                    // come before the remove below, which shifts the indexes.
                    if (mList.get(position).getIs_default().equals("1")) {
                        FanliUtil.saveAddress(MyAddressActivity.this, null);
                    }

                    // Removal is by index, so rows after it move down by one.
                    mList.remove(position);
                    mAdapter.notifyDataSetChanged();

                    if (mList.size() > 0) {
                        mSwipeMenuListView.setVisibility(View.VISIBLE);
                        empty_ll.setVisibility(View.GONE);
                    } else {
                        mSwipeMenuListView.setVisibility(View.GONE);
                        empty_ll.setVisibility(View.VISIBLE);
                    }
                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(MyAddressActivity.this.activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }

            }
        });

    }

    /**
     * 设置地址为默认地址
     */
    public void setDefaultAddress(final int position) {
        List<String> data = new ArrayList<>();
        data.add(Constant.account.getResult().getMid());
        data.add(mList.get(position).getAddress_id() + "");
        MyHttpUtil.getInstance(this).getData(63, data, new ResultCallback<StringResultInfo>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(StringResultInfo response) {

                if (response.getErr_code().equals(Constant.code)) {
                    showToast("默认地址设置成功");

                    // Saves the chosen row as the locally stored default address.
                    FanliUtil.saveAddress(MyAddressActivity.this, mList.get(position));

                } else if (response.getErr_code().equals("10032")) {
                    Intent intent = new Intent(MyAddressActivity.this.activity, LoginActivity.class);
                    startActivity(intent);
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_myaddress;
    }

    /**
     * Placeholder shown in place of the list when mList is empty.
     */
    private LinearLayout empty_ll;

    private void findView() {
        empty_ll = (LinearLayout) findViewById(R.id.empty_ll);
        mSwipeMenuListView = (ItemListView) onfindViewById(R.id.address_lv);
        addBtn = onfindViewById(R.id.addBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        // Both buttons are routed to onClick below.
        addBtn.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
    }


    /**
     * dp和pixl转换
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // Scales dp by the screen density and truncates the result, so 8 dp at density 1.5 gives
        // 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                // Broadcasts the current list under "update" before finishing. The Serializable
                // cast holds because mList is an ArrayList.
                Intent intent = new Intent();
                intent.setAction("action_update_address");
                intent.putExtra("update", (Serializable) mList);
                sendBroadcast(intent);
                finish();

                break;
            case R.id.addBtn://添加地址
                // Opened with startActivity, not for a result.
                Intent intent3 = new Intent(this, AddAddressActivity.class);
                startActivity(intent3);
                break;

            default:
                break;
        }
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Sends the same broadcast for the hardware back key. It fires on key-down only, so one
        // press sends one broadcast, and super then handles the key as usual.
        if (keyCode == event.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {

            Intent intent = new Intent();
            intent.setAction("action_update_address");
            intent.putExtra("update", (Serializable) mList);
            sendBroadcast(intent);

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the whole list from the server instead of patching mList.
        if (requestCode == MyAddressActivity.SUCCESS && resultCode == MyAddressActivity.SUCCESS) {
            getAddress();
        }
    }
}
