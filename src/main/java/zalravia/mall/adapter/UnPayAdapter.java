/*
 * Binds each unpaid order: its store name, amount, item count, shipping fee and a nested list of
 * its goods, plus select, pay, delete and store buttons. Selection state lives on each
 * OrderEntity, and toggling it notifies the StoreIconListener and redraws the list. Pay, or a tap
 * on any nested good, opens UnPayOrderDetailsActivity with the order id and the serialized order.
 * Delete notifies the listener and then asks the fragment to cancel the order at that position.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.io.Serializable;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.fragment.UnPayFragment;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.UnPayOrderDetailsActivity;
import zalravia.mall.view.ItemListView;

/**
 * 功能：待付款
 */

public class UnPayAdapter extends AdapterImpl<OrderInfo.OrderEntity> {
    /**
     * Receives cancel requests and must be non-null when the delete button is tapped.
     */
    private UnPayFragment mFragment;

    public UnPayAdapter(List<OrderInfo.OrderEntity> list, Context context, UnPayFragment unPayFragment, StoreIconListener storeIconListener) {
        super(list, context);
        mFragment = unPayFragment;
        this.storeIconListener = storeIconListener;
    }

    @Override
    public int getViewId(int i) {
        return R.layout.adapter_unpay;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.total.setText("¥"+list.get(position).getOrder_amount());
        List<GoodInfo> order_goods = list.get(position).getOrder_goods();
        // Sums goods_number over all goods, so quantities 2 and 3 give 共5件. Nothing is caught
        // here: a non-numeric quantity throws NumberFormatException, and a null goods list throws
        // NullPointerException.
        int totale = 0;
        for(int i = 0;i < order_goods.size();i++){
            totale = totale + Integer.valueOf(order_goods.get(i).getGoods_number());
        }
        holder.cases.setText("共"+totale+"件");
        // A new UnChildAdapter is built on every bind, and the order's status is passed down so
        // its refund labels can use it.
        holder.childListView.setAdapter(new UnChildAdapter(list.get(position).getOrder_goods(),context,list.get(position).getOrder_status()));
        holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, UnPayOrderDetailsActivity.class);
                intent.putExtra("order_id",list.get(position).getOrder_id());
                intent.putExtra("order_detail",(Serializable)list.get(position));
                context.startActivity(intent);
            }
        });
        if(list.get(position).isSelect()){
            holder.pay_iv.setImageResource(R.mipmap.circular_pressure);
        }else{
            holder.pay_iv.setImageResource(R.mipmap.circular_normal);
        }
        holder.storeName.setText(list.get(position).getRest_name());
        holder.pay_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the entity held in the list, so the listener already sees
                // the new value, and notifyDataSetChanged then rebinds the rows with the updated
                // icon.
                list.get(position).setSelect(!list.get(position).isSelect());
                list.set(position, list.get(position));
                if(storeIconListener != null){
                    storeIconListener.getIconListener();
                }
                notifyDataSetChanged();
            }
        });
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UnPayOrderDetailsActivity.class);
                intent.putExtra("order_id",list.get(position).getOrder_id());
                intent.putExtra("order_detail",(Serializable)list.get(position));
                context.startActivity(intent);
            }
        });

        holder.btn_delete.setVisibility(View.VISIBLE);
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the fragment's cancelMemberOrder.
                if(storeIconListener != null){
                    storeIconListener.getIconListener();
                }
                mFragment.cancelMemberOrder(position);

            }
        });

        holder.delivery_status.setVisibility(View.GONE);
        // The color span runs from index 4 up to, but not including, the last character. With fee
        // 10 the text (含运费:10) has length 8, so indices 4 to 6 (":10") are colored and the closing
        // parenthesis is not.
        SpannableString span = new SpannableString("(含运费:"+list.get(position).getShipping_fee()+")");
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#1AB38D")),4,span.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.good_fee.setText(span);
        holder.store_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreDetailsActivity.class);
                // The store page gets getRestaurant_name, while the header text uses getRest_name.
                intent.putExtra("rid",list.get(position).getRid());
                intent.putExtra("store_name",list.get(position).getRestaurant_name());
                context.startActivity(intent);
            }
        });
    }

    public class ViewHolder {
        private TextView storeName,total,cases,btn_pay,delivery_status,good_fee,btn_delete;
        private ImageView pay_iv;
        private ItemListView childListView;
        private LinearLayout store_join;
    }
    /**
     * Optional; every call site checks it for null.
     */
    private StoreIconListener storeIconListener;
    public interface StoreIconListener{
        public void getIconListener();
    }
}
