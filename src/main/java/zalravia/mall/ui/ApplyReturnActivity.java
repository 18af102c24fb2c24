/*
 * Collects and submits a refund request for one ordered item, passed in the launching intent as
 * order_data. initView runs findView first, because it reads order_data, and initData then needs
 * that object for price, quantity and shipping fee; initSelector runs last. initData uses the
 * intent extras to decide whether the shipping fee is added to the refundable amount and records
 * that in isOff, which the on_off toggle can change later. Picked photos go from onActivityResult
 * into the grid list mImageDatas and, as Base64 strings, into mBase64Image. getApplyBackOrder
 * checks the user's choices, sends everything as request 109, and on success opens the refund
 * details screen.
 */
package zalravia.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.ActivityStackUtil;
import com.privomex.framework.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.ImageItemAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.util.KeepData;
import zalravia.mall.util.MyHttpUtil;

/**
 * 申请退货页面
 *
 */
public class ApplyReturnActivity extends BZYBaseActivity implements View.OnClickListener {
    private TextView title_tv, tv_order_amount, commitBtn, is_last;
    private EditText et_reason;//退款说明
    private MultiImageSelector mSelector;
    private static final int REQUEST_IMAGE = 1;
    /**
     * Paths returned by the image selector; they are passed back to it as the preselected set.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Grid items: the chosen image paths, plus one trailing empty string while fewer than five
     * images are chosen.
     */
    private List<String> mImageDatas;
    private GridView myGridView;//退货凭证
    private GoodInfo order_data;
    private ImageView on_off, good_iv;
    private LinearLayout bear_freight, refund_reason, state_goods_ll;
    private TextView order_reason, good_describe, state_goods;
    private OptionsPickerView<String> mOptionsPickerView1, mOptionsPickerView2;
    /**
     * memory holds the item total as text. isOff is sent as res_assume: initData copies it from
     * res_assume or sets "0" or "1", and the on_off toggle switches it between "1" and "2".
     */
    private String back_id, order_status, memory, isOff = "0", back_reason;
    /**
     * 0 when no choice is needed, -1 when the user must still pick, then 2 or 1 after picking.
     */
    private int select_status = 0;//选择的是已到货还是未到货
    private ImageItemAdapter adapter;
    /**
     * Base64 copies of the chosen images, index-aligned with the non-empty entries of mImageDatas.
     */
    private List<String> mBase64Image;
    private String mBase64 = "";
    private boolean isLate;//是否逾期
    private int type;//进来的入口类型
    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        initSelector();
    }

    private void initData() {
        // Example: price "12.5" and number "2" give 25.0, which KeepData.getDataNum formats. If
        // either field is empty, memory is not assigned here.
        if (!TextUtils.isEmpty(order_data.getGoods_price()) && !TextUtils.isEmpty(order_data.getGoods_number()))
            memory = KeepData.getDataNum((Double.valueOf(order_data.getGoods_price()) * Integer.valueOf(order_data.getGoods_number())) + "");
        tv_order_amount.setText("¥" + memory);
        is_last.setText("最多:¥" + memory);
        // Defaults to 1 when the extra is missing.
        type = getIntent().getIntExtra("type", 1);
        isLate = getIntent().getBooleanExtra("isLate", false);
        back_id = getIntent().getStringExtra("back_id");
        order_status = getIntent().getStringExtra("order_status");
        back_reason = getIntent().getStringExtra("back_reason");
        // Entry type 1 hides the goods-state row and needs no choice. Any other type shows the row
        // and sets -1, so getApplyBackOrder refuses to submit until a state is picked.
        if (type == 1) {
            select_status = 0;
            state_goods_ll.setVisibility(View.GONE);
        } else {
            select_status = -1;
            state_goods_ll.setVisibility(View.VISIBLE);
        }
        // For status "1" the freight row is always hidden. The fee is still added to the amount
        // for a repeat request whose res_assume is not "0", or for a late order.
        if ("1".equals(order_status)) {
            bear_freight.setVisibility(View.GONE);
            // A non-empty back_id marks a repeat request, so the earlier reason and fee choice are
            // restored.
            if (!TextUtils.isEmpty(back_id)) {
                order_reason.setText(back_reason);
                isOff = order_data.getRes_assume();
                if (!"0".equals(isOff)) {
                    tv_order_amount.setText("¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                    is_last.setText("最多:¥" +KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                }
            } else if (isLate) {
                is_last.setText("最多:¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                tv_order_amount.setText("¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                isOff = "1";
            } else isOff = "0";
        } else {
            // For other statuses the freight row is shown only when the fee is added to the
            // amount.
            if (!TextUtils.isEmpty(back_id)) {
                order_reason.setText(back_reason);
                isOff = order_data.getRes_assume();
                if ("0".equals(isOff)) {
                    isOff = "0";
                    bear_freight.setVisibility(View.GONE);
                } else {
                    tv_order_amount.setText("¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                    bear_freight.setVisibility(View.VISIBLE);
                    isOff = "1";
                    is_last.setText("最多:¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                }
            } else {
                if (isLate) {
                    is_last.setText("最多:¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                    tv_order_amount.setText("¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                    isOff = "1";
                    bear_freight.setVisibility(View.VISIBLE);
                } else {
                    isOff = "0";
                    bear_freight.setVisibility(View.GONE);
                }
            }

        }
    }

    private void findView() {
        bear_freight = (LinearLayout) findViewById(R.id.bear_freight);
        state_goods_ll = (LinearLayout) findViewById(R.id.state_goods_ll);
        state_goods_ll.setOnClickListener(this);
        state_goods = (TextView) findViewById(R.id.state_goods);

        is_last = (TextView) onfindViewById(R.id.is_last);
        on_off = (ImageView) onfindViewById(R.id.on_off);
        on_off.setOnClickListener(this);
        good_describe = (TextView) onfindViewById(R.id.good_describe);
        good_iv = (ImageView) onfindViewById(R.id.good_iv);
        //订单数据
        order_data = (GoodInfo) getIntent().getSerializableExtra("order_data");
        Glide.with(this).load(Constant.ImageUrl + order_data.getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(good_iv);
        good_describe.setText(order_data.getGoods_name());

        title_tv = (TextView) onfindViewById(R.id.title_tv);
        title_tv.setText("申请退款");
        commitBtn = (TextView) onfindViewById(R.id.commitBtn);
        tv_order_amount = (TextView) onfindViewById(R.id.tv_order_amount);
        et_reason = (EditText) onfindViewById(R.id.et_reason);
        commitBtn.setOnClickListener(this);
        onfindViewById(R.id.title_back).setOnClickListener(this);
        myGridView = (GridView) onfindViewById(R.id.myGridView);
        mImageDatas = new ArrayList<>();
        mBase64Image = new ArrayList<>();
        // The grid starts with one empty entry before any image is chosen.
        mImageDatas.add("");
        adapter = new ImageItemAdapter(mImageDatas, this, new ImageItemAdapter.AddImageListener() {

            @Override
            public void OnAddClickListener() {
                // 启动图片选择器
                mSelector.start(ApplyReturnActivity.this, REQUEST_IMAGE);
            }

            @Override
            public void onDeleteListener(int postion) {
                // Both lists are removed at the same position, relying on image paths and their
                // Base64 copies staying in the same order.
                mImageDatas.remove(postion);
                mBase64Image.remove(postion);
                // A trailing empty entry is restored when the last item is an image and the list
                // is not full. For example, deleting one of five images leaves four images, so an
                // empty entry is added back; deleting from three images plus an empty entry leaves
                // two images plus that entry.
                if (!TextUtils.isEmpty(mImageDatas.get(mImageDatas.size() - 1)) && mImageDatas.size() != 5) {
                    mImageDatas.add("");
                }
                adapter.notifyDataSetChanged();
            }
        });

        order_reason = (TextView) findViewById(R.id.order_reason);
        myGridView.setAdapter(adapter);
        refund_reason = (LinearLayout) findViewById(R.id.refund_reason);
        refund_reason.setOnClickListener(this);
    }

    public void initSelector() {
        // 定制多选图片选择器
        mSelector = MultiImageSelector.create(this);
        mSelector.showCamera(true); // 显示相机
        mSelector.count(5); // 最大选择图片数量
        mSelector.single(); // 单选模式
        mSelector.multi(); // 多选模式
        mSelector.origin(imgs); // 已选择的图片
    }

    public void getApplyBackOrder() {
        // Checks run in this order and stop at the first failure: goods state, empty reason, then
        // reason longer than 200 characters.
        if (select_status == -1) {
            showToast("请选择货物状态");
        } else {
            if (TextUtils.isEmpty(order_reason.getText().toString())) {
                showToast("请选择退款原因");
            } else {
                if (order_reason.getText().toString().length()>200)
                    showToast("亲,请输入200字以内的退款原因");
                else {
                    // The refund amount is whatever tv_order_amount currently shows, minus the
                    // currency sign, so it follows initData and the on_off toggle.
                    String back_memory = tv_order_amount.getText().toString().replace("¥", "");
                    HashMap<String, String> param = new HashMap<>();
                    param.put("mid", Constant.account.getResult().getMid());
                    param.put("order_id", order_data.getOrder_id());
                    param.put("order_goods_id", order_data.getId());
                    param.put("back_goods_status", select_status + "");
                    param.put("refund_amount", back_memory);
                    param.put("back_reason", order_reason.getText().toString());
                    param.put("res_assume", isOff + "");
                    // The images are sent as one JSON array string of Base64 values.
                    param.put("back_image", new Gson().toJson(mBase64Image));
                    param.put("back_explain", et_reason.getText().toString());
                    // An empty back_id is sent for a first request and the stored one for a
                    // repeat.
                    if (TextUtils.isEmpty(back_id))
                        param.put("back_id", "");
                    else
                        param.put("back_id", back_id);
                    MyHttpUtil.getInstance(this).getData(109, param, new ResultCallback<General>() {
                        @Override
                        public void onError(Call request, Exception e) {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onBefore(Request request) {
                            showLoadDialog();
                        }

                        @Override
                        public void onAfter() {
                            dismissLoadDialog();
                        }

                        @Override
                        public void onResponse(General response) {
                            // On success the screen closes the refund-type screen if it is on the
                            // activity stack. It also closes either the earlier refund details
                            // screen (repeat request) or the order details screen (first request),
                            // then opens fresh refund details and finishes.
                            if (response.getErr_code().equals("10000")) {
                                showToast(response.getResult());
                                if (!TextUtils.isEmpty(back_id)) {
                                    Activity act = ActivityStackUtil.getInstance().getActivityByClassName(RefundTypeActivity.class.getName());
                                    if (act != null)
                                        act.finish();
                                    Activity act1 = ActivityStackUtil.getInstance().getActivityByClassName(RefundsDetails1Activity.class.getName());
                                    if (act1 != null)
                                        act1.finish();
                                } else {
                                    Activity act = ActivityStackUtil.getInstance().getActivityByClassName(RefundTypeActivity.class.getName());
                                    if (act != null)
                                        act.finish();
                                    Activity act1 = ActivityStackUtil.getInstance().getActivityByClassName(UnFetchOrderDetailsActivity.class.getName());
                                    if (act1 != null)
                                        act1.finish();
                                }
                                Intent intent = new Intent(ApplyReturnActivity.this, RefundsDetails1Activity.class);
                                intent.putExtra("Order_id", order_data.getOrder_id());
                                intent.putExtra("good_id", order_data.getId());
                                startActivity(intent);
                                finish();
                            } else if (response.getErr_code().equals("10013")) {
                                showToast(response.getErr_msg());
                            } else {
                                showToast(response.getErr_msg());
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code is handled; a cancelled pick keeps the
        // current images.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            imgs = data.getStringArrayListExtra("select_result");
            // Feeding the selection back makes the next picker launch start with these images
            // checked.
            mSelector.origin(imgs);
            mImageDatas.clear();
            mImageDatas.addAll(imgs);
            // A full selection of five gets no empty entry.
            if (imgs.size() < 5) {
                mImageDatas.add("");
            }
            adapter.notifyDataSetChanged();
            // All Base64 strings are rebuilt from scratch each time, in selection order, so they
            // line up with mImageDatas.
            mBase64Image.clear();
            for (int i = 0; i < imgs.size(); i++) {
                Bitmap bitmap = BitmapUtil.getSmallBitmap(imgs.get(i));
                mBase64 = BitmapUtil.bitmaptoBase64Str(bitmap);
                mBase64Image.add(mBase64);
            }
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_applyreturn;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_reason:
                // A new picker is built on every tap, and the reasons offered depend on whether
                // order_status is "1".
                mOptionsPickerView2 = new OptionsPickerView<>(this);
                final ArrayList<String> list = new ArrayList<>();
                if ("1".equals(order_status)) {
                    list.add("我不想买了");
                    list.add("信息填写错误，重新拍");
                    list.add("卖家缺货");
                    list.add("同城见面交易");
                    list.add("其他原因");
                } else {
                    list.add("7天无理由退款");
                    list.add("收到商品破损");
                    list.add("卖家发货错误");
                    list.add("假冒品牌");
                    list.add("其他");
                }
                mOptionsPickerView2.setPicker(list);
                mOptionsPickerView2.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        String tx = list.get(options1);
                        order_reason.setText(tx);
                    }
                });
                mOptionsPickerView2.show();
                break;
            case R.id.commitBtn:
                if (TextUtils.isEmpty(order_status)) {
                    showToast("订单状态有误");
                    return;
                }
                // Status "1" forces select_status to 0, so the goods-state check passes. Status
                // "2" keeps the picked state, and any other status is rejected with a toast.
                if (order_status.equals("1")) {
                    select_status = 0;
                    getApplyBackOrder();
                } else if (order_status.equals("2")) {
                    getApplyBackOrder();
                } else showToast("订单状态有误" + order_status);
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.on_off:
                // The first tap always goes to the else branch, because initData leaves "0" or
                // "1". With memory 25.0 and a fee of 6.0, "1" shows the sum formatted by
                // KeepData.getDataNum, and "2" shows ¥25.0.
                if (isOff.equals("2")) {
                    isOff = "1";
                    on_off.setImageResource(R.mipmap.off);
                    tv_order_amount.setText("¥" + KeepData.getDataNum((Double.valueOf(memory) + Double.valueOf(order_data.getShipping_fee())) + ""));
                } else {
                    tv_order_amount.setText("¥" + memory);
                    isOff = "2";
                    on_off.setImageResource(R.mipmap.on);
                }
                break;
            case R.id.state_goods_ll:
                // 选择状态

                mOptionsPickerView1 = new OptionsPickerView<>(this);
                final ArrayList<String> list1 = new ArrayList<>();
                list1.add("已到货");
                list1.add("未到货");
                mOptionsPickerView1.setPicker(list1);
                mOptionsPickerView1.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Index 0 of list1 maps to 2 and index 1 maps to 1, replacing the -1 set
                        // by initData.
                        if (options1 == 0)
                            select_status = 2;//已到货
                        else select_status = 1;//未到货
                        String tx = list1.get(options1);
                        state_goods.setText(tx);
                    }
                });
                mOptionsPickerView1.show();
                break;
        }
    }
}
