/*
 * Fills the rows of an AdapterImpl list with refund records from RefundsList. Each row shows the
 * store name, goods picture, name, attribute, price and quantity, plus two refund texts derived
 * from back_status. initView takes the row's ViewHolder from the view tag, sets the texts, and
 * then attaches click handlers. The row and the "查看详情" button both open RefundsDetails1Activity
 * with the order id and order goods id. The store bar opens StoreDetailsActivity with the store id
 * and store name.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.RefundsList;
import zalravia.mall.ui.RefundsDetails1Activity;
import zalravia.mall.ui.StoreDetailsActivity;

public class RefundsAdapter extends AdapterImpl<RefundsList.RefundsItem> {
    public RefundsAdapter(List<RefundsList.RefundsItem> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        // Every row uses this one layout, whatever its position.
        return R.layout.adapter_refunds_list;
    }

    @Override
    public Object getHold() {
        // A new holder per row. initView later casts the view's tag to ViewHolder, so that tag
        // must hold this object, with its views filled in, before initView runs.
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
        ViewHolder holder = (ViewHolder)view.getTag();
        // The button text is set on every bind and does not depend on the record.
        holder.btn_delete.setText("查看详情");
        holder.storeName.setText(list.get(position).getRes_name());

        Glide.with(context)
                .load(Constant.ImageUrl+list.get(position).getGoods_thumb())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(holder.goods_img);

        holder.goods_name.setText(""+list.get(position).getGoods_name());
        holder.goods_attr.setText(list.get(position).getGoods_item_name());
        // Price gets a yuan prefix and quantity gets an "X" prefix, both printed as the getters
        // return them.
        holder.goods_price.setText("¥"+list.get(position).getGoods_price());
        holder.goods_num.setText("X"+list.get(position).getGoods_number());
        String status = list.get(position).getBack_status();
        // An empty or null status hides both refund texts. Otherwise both are made visible and the
        // switch fills them.
        if (TextUtils.isEmpty(status)){
            holder.refunds_result.setVisibility(View.GONE);
            holder.refunds_status.setVisibility(View.GONE);
        }else{
            holder.refunds_result.setVisibility(View.VISIBLE);
            holder.refunds_status.setVisibility(View.VISIBLE);
            // back_status must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. Values other than 0 to 6 match no case, so no text is set
            // here.
            int statusValue=Integer.valueOf(status);
            switch (statusValue){
                // In cases 0, 3, 4 and 5, order_status "1" is checked first and then back_type
                // "1". Either one leads to refund-only ("仅退款") wording. In cases 3 to 5, the
                // return-and-refund ("退货退款") wording is used only when neither flag is "1". In
                // case 0 that fallback is a different refund-only phrase, and getDiffer is
                // appended in every branch.
                case 0://正在退款
                    holder.refunds_result.setText("退款中");
                    if ("1".equals(list.get(position).getOrder_status())){
                        holder.refunds_status.setText("仅退款 退款中 "+list.get(position).getDiffer());
                    }else if ("1".equals(list.get(position).getBack_type())){
                        holder.refunds_status.setText("仅退款 退款中 "+list.get(position).getDiffer());
                    }else{
                        holder.refunds_status.setText("仅退款 同意中 "+list.get(position).getDiffer());
                    }
                    break;
                // Statuses 1 and 2 share one fixed pair of texts and ignore both flags.
                case 1:
                case 2:
                    holder.refunds_result.setText("退款中");
                    holder.refunds_status.setText("退货退款 退款中");
                    break;
                case 3://退款成功
                    // Example: status "3", order_status "0" and back_type "1" give "退款金额:¥"
                    // followed by back_money, and "仅退款 退款成功".
                    holder.refunds_result.setText("退款金额:¥"+list.get(position).getBack_money());
                    if ("1".equals(list.get(position).getOrder_status())){
                        holder.refunds_status.setText("仅退款 退款成功");
                    }else if ("1".equals(list.get(position).getBack_type())){
                        holder.refunds_status.setText("仅退款 退款成功");
                    }else{
                        holder.refunds_status.setText("退货退款 退款成功");
                    }
                    break;
                case 4://卖家拒绝
                    holder.refunds_result.setText("卖家拒绝");
                    if ("1".equals(list.get(position).getOrder_status())){
                        holder.refunds_status.setText("仅退款 卖家拒绝");
                    }else if ("1".equals(list.get(position).getBack_type())){
                        holder.refunds_status.setText("仅退款 卖家拒绝");
                    }else{
                        holder.refunds_status.setText("退货退款 卖家拒绝");
                    }
                    break;
                case 5://退款关闭
                    holder.refunds_result.setText("退款关闭");
                    if ("1".equals(list.get(position).getOrder_status())){
                        holder.refunds_status.setText("仅退款 撤销退款");
                    }else if ("1".equals(list.get(position).getBack_type())){
                        holder.refunds_status.setText("仅退款 撤销退款");
                    }else{
                        holder.refunds_status.setText("退货退款 撤销退款");
                    }
                    break;
                case 6:
                    // Status 6 shows the refunded amount like case 3 when either flag is "1".
                    // Otherwise it shows the in-progress text and appends getDiffer only when that
                    // value is non-empty.
                    if ("1".equals(list.get(position).getOrder_status())){
                        holder.refunds_result.setText("退款金额:¥"+list.get(position).getBack_money());
                        holder.refunds_status.setText("仅退款 退款成功");
                    }else if ("1".equals(list.get(position).getBack_type())){
                        holder.refunds_result.setText("退款金额:¥"+list.get(position).getBack_money());
                        holder.refunds_status.setText("仅退款 退款成功");
                    }else{
                        holder.refunds_result.setText("退款中");
                        if (TextUtils.isEmpty(list.get(position).getDiffer())){
                            holder.refunds_status.setText("退货退款 退款中 ");
                        }else {
                            holder.refunds_status.setText("退货退款 退款中 "+list.get(position).getDiffer());
                        }
                    }
                    break;
            }
        }

        /*退款详情*/
        holder.refunds_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click and the button click below start the same screen with the same
                // "Order_id" and "good_id" extras. Both are read from the list when the click
                // happens.
                Intent intent = new Intent(context,RefundsDetails1Activity.class);
                intent.putExtra("Order_id",list.get(position).getOrder_id());
                intent.putExtra("good_id",list.get(position).getOrder_goods_id());
                context.startActivity(intent);
            }
        });

        /*查看详情*/
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,RefundsDetails1Activity.class);
                intent.putExtra("Order_id",list.get(position).getOrder_id());
                intent.putExtra("good_id",list.get(position).getOrder_goods_id());
                context.startActivity(intent);
            }
        });

        /*商店信息*/
        holder.join_store_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store bar passes the store id as "rid" and the store name as "store_name".
                Intent intent = new Intent(context, StoreDetailsActivity.class);
                intent.putExtra("rid",list.get(position).getRid());
                intent.putExtra("store_name",list.get(position).getRes_name());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Holds one row's views. initView reaches them through the instance kept as the view's tag.
     */
    public class ViewHolder{
        private LinearLayout join_store_ll;
        private TextView storeName;
        private LinearLayout refunds_item_ll;
        private ImageView goods_img;
        private TextView goods_name;
        private TextView goods_attr;
        private TextView goods_price;
        private TextView goods_num;
        private TextView refunds_result;
        private TextView refunds_status;
        private TextView btn_delete;
    }
}
