/*
 * Builds one order-confirmation row per store, showing its name, a nested goods list, the delivery
 * address or an add-address button, the fee, the item count, the total and an editable remark.
 * initView computes count and total from the store's goods and writes the total and the remark
 * back into the ResultShopBean in list. Both address views start SelectAddressActivity for a
 * result on baseActivity with SELECT_ADDR and the row index.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.Address;
import zalravia.mall.model.ShopInfo;
import zalravia.mall.ui.SelectAddressActivity;
import zalravia.mall.util.KeepData;
import zalravia.mall.view.ItemListView;

public class OrderAffirmAdapter extends AdapterImpl<ShopInfo.ResultShopBean> {
    /**
     * Request code sent with every address pick; the index extra carries the row the pick was
     * started from.
     */
    public static final int SELECT_ADDR = 2;
    public boolean isflag = true;
    public OnDistributionListener mListener;
    public OrderAffirmAdapter(List<ShopInfo.ResultShopBean> list, Context context,OnDistributionListener listener) {
        super(list,context);
        mListener = listener;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_order_details_new;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }
    /**
     * Overwritten by each initView call, so it only refers to the most recently bound row's goods
     * adapter.
     */
    private OrderAffirmItemAdapter adapter;

    @Override
    public void initView(View v,final int position) {
        ViewHolder viewHolder = (ViewHolder)v.getTag();
        //店铺名称
        viewHolder.store_name.setText(list.get(position).getRestaurant_name());
        adapter = new OrderAffirmItemAdapter(list.get(position).getRestaurant_goods(),getActivity());
        viewHolder.itemListView.setAdapter(adapter);



            // A store with an address shows it and hides addBtn, and a store without one shows the
            // reverse, so exactly one of the two is visible.
            Address address = list.get(position).getAddress();
            if(address != null){
                viewHolder.addBtn.setVisibility(View.GONE);
                viewHolder.address_ll.setVisibility(View.VISIBLE);
                viewHolder.tv_consignee.setText(address.getConsignee());
                viewHolder.tv_mobile.setText(address.getMobile());
                viewHolder.tv_address.setText(address.getDistrict() + address.getAddress());
            }else {
                viewHolder.address_ll.setVisibility(View.GONE);
                viewHolder.addBtn.setVisibility(View.VISIBLE);
            }


        viewHolder.tv_deliver_fee.setVisibility(View.VISIBLE);
        viewHolder.tv_deliver_fee.setText(" ("+ KeepData.getDataNum(list.get(position).getCose()) +")");
        // Example: goods of 2 at 9.5 and 1 at 3 give num 3 and cost 22.0. A non-numeric
        // goods_number or shop_price makes valueOf throw NumberFormatException.
        int num = 0;
        double cost = 0;
        for (int i = 0;i<list.get(position).getRestaurant_goods().size();i++){
            ShopInfo.ResultShopBean.RestaurantGoodsBean goodsBean = list.get(position).getRestaurant_goods().get(i);
            num = num + Integer.valueOf(goodsBean.getGoods_number());
            cost = cost + Integer.valueOf(goodsBean.getGoods_number())*Double.valueOf(goodsBean.getShop_price());
        }
        viewHolder.total_num_tv.setText("共"+num+"件商品");

        // Deliver type "2" totals goods only. Any other type adds the fee from getCose, with an
        // empty fee counting as 0, so cost 22.0 with fee "5" stores "27.0" via setAll_num.
        if("2".equals(list.get(position).getDeliver_type())){
            list.get(position).setAll_num(cost+"");
            viewHolder.tv_ordeAmount.setText(KeepData.getDataNum(cost+""));
        }else {
            double c =TextUtils.isEmpty(list.get(position).getCose())?0:Double.valueOf(list.get(position).getCose());
            list.get(position).setAll_num((cost+c)+"");
            viewHolder.tv_ordeAmount.setText(KeepData.getDataNum((cost+c)+""));
        }


        viewHolder.address_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, SelectAddressActivity.class);
                intent.putExtra("index",position);
                intent.putExtra("address",list.get(position).getAddress());//默认的地址
                intent.putExtra("goods_id",list.get(position).getGoods_all_id());
                baseActivity.startActivityForResult(intent,SELECT_ADDR);
            }
        });
        viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity,SelectAddressActivity.class);
                intent.putExtra("goods_id",list.get(position).getGoods_all_id());
                intent.putExtra("address",list.get(position).getAddress());

                intent.putExtra("index",position);
                baseActivity.startActivityForResult(intent,SELECT_ADDR);
            }
        });
        // The last watcher is kept in the EditText's tag and removed before setText. On a reused
        // view it still refers to an earlier position and would copy this row's remark into that
        // row's bean.
        Object oldWatcher = viewHolder.remark_tv.getTag();
        if (oldWatcher instanceof TextWatcher) {
            viewHolder.remark_tv.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        viewHolder.remark_tv.setText(list.get(position).getMember_remark());
        TextWatcher remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                list.get(position).setMember_remark(s.toString());
            }
        };
        // Added only after setText, so loading the stored remark causes no write-back; the tag
        // then holds it for removal on the next bind.
        viewHolder.remark_tv.addTextChangedListener(remarkWatcher);
        viewHolder.remark_tv.setTag(remarkWatcher);

    }

    class ViewHolder{
        TextView store_name;
        TextView total_num_tv;
        ItemListView itemListView;
        LinearLayout address_ll;
        EditText remark_tv;
        LinearLayout addBtn,remark_ll;
        TextView tv_consignee, tv_mobile, tv_address;
        TextView tv_deliver_fee;
        TextView tv_ordeAmount;
    }


    public interface OnDistributionListener{
        void setOnDistributionListener();
    }
}
