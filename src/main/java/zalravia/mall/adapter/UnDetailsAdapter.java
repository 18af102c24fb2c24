/*
 * Binds each good in an order-details list and sets its return button from order_status and
 * isLate, which the caller assigns directly after construction. For status "1" or "2", a good with
 * a non-empty back_status other than "7" gets a refund-state label that opens
 * RefundsDetails1Activity. Any other good gets an apply-for-return button, which starts
 * ApplyReturnActivity (status "1") or RefundTypeActivity (status "2") and then finishes
 * baseActivity. Status "7" always shows refund success linked to the refund details, and any other
 * status, null included, hides the button.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.io.Serializable;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.ui.ApplyReturnActivity;
import zalravia.mall.ui.RefundTypeActivity;
import zalravia.mall.ui.RefundsDetails1Activity;

public class UnDetailsAdapter extends AdapterImpl<GoodInfo> {
    /**
     * It is compared by calling equals on the string literals, so a null value falls through to
     * the hidden-button branch.
     */
    public String order_status;
    /**
     * Read when a return button is clicked, not when the row binds, so the value current at click
     * time is forwarded.
     */
    public boolean isLate;

    public UnDetailsAdapter(List<GoodInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int i) {
        return R.layout.adapter_unpay_child;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.goods_name.setText(list.get(position).getGoods_name());
        // A null attribute name clears the text, so a reused row does not show the previous good's
        // attribute.
        if(list.get(position).getGoods_item_name() == null){
            holder.goods_attr.setText("");
        }else{
            holder.goods_attr.setText(list.get(position).getGoods_item_name());
        }
        holder.goods_price.setText("¥"+list.get(position).getGoods_price());
        holder.goods_num.setText("X"+list.get(position).getGoods_number());
        if ("1".equals(order_status)){
            holder.btn_return.setVisibility(View.VISIBLE);
            // A back_status of "7" is treated like no refund, so the good can be returned again.
            // In the labels, 3 and 6 read as success, 4 as seller refused, 5 as closed, and
            // anything else (such as 0 to 2) as in progress.
            if(!TextUtils.isEmpty(list.get(position).getBack_status()) && !"7".equals(list.get(position).getBack_status())) {
                if("3".equals(list.get(position).getBack_status())){
                    holder.btn_return.setText("退款成功");
                } else if ("4".equals(list.get(position).getBack_status())) {
                    holder.btn_return.setText("卖家拒绝");
                } else if ("5".equals(list.get(position).getBack_status())) {
                    holder.btn_return.setText("退款关闭");
                }else if("6".equals(list.get(position).getBack_status())){
                    holder.btn_return.setText("退款成功");
                }else{
                    holder.btn_return.setText("退款中");
                }
                holder.btn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen gets the order id and the good's own id, as Order_id
                        // and good_id.
                        Intent intent = new Intent(context, RefundsDetails1Activity.class);
                        intent.putExtra("Order_id", list.get(position).getOrder_id());
                        intent.putExtra("good_id", list.get(position).getId());
                        context.startActivity(intent);

                    }
                });
            }else{
                holder.btn_return.setText("申请退货");
                holder.btn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ApplyReturnActivity.class);
                        // The cast needs GoodInfo to implement Serializable; otherwise it throws
                        // ClassCastException at click time, before any activity starts.
                        intent.putExtra("order_data",(Serializable)list.get(position));
                        intent.putExtra("order_status",order_status);
                        intent.putExtra("isLate",isLate);
                        context.startActivity(intent);
                        // startActivity runs before finish(), so the new screen is launched before
                        // baseActivity closes.
                        baseActivity.finish();
                    }
                });
            }

        }else if("2".equals(order_status)){
            holder.btn_return.setVisibility(View.VISIBLE);
            // Same label rules as status "1" except for back_status "6", which depends on
            // back_type.
            if(!TextUtils.isEmpty(list.get(position).getBack_status()) && !"7".equals(list.get(position).getBack_status())){
                if ("3".equals(list.get(position).getBack_status())) {
                    holder.btn_return.setText("退款成功");
                } else if ("4".equals(list.get(position).getBack_status())) {
                    holder.btn_return.setText("卖家拒绝");
                } else if ("5".equals(list.get(position).getBack_status())) {
                    holder.btn_return.setText("退款关闭");
                } else if("6".equals(list.get(position).getBack_status())){
                    // back_type 1 reads as success. 0 and any other value read as in
                    // progress.
                    if("0".equals(list.get(position).getBack_type())){
                        holder.btn_return.setText("退款中");
                    }else if("1".equals(list.get(position).getBack_type())){
                        holder.btn_return.setText("退款成功");
                    }else{
                        holder.btn_return.setText("退款中");
                    }
                } else {
                    holder.btn_return.setText("退款中");
                }
                holder.btn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //退款详情页面
                        Intent intent = new Intent(context, RefundsDetails1Activity.class);
                        intent.putExtra("Order_id", list.get(position).getOrder_id());
                        intent.putExtra("good_id", list.get(position).getId());
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.btn_return.setText("申请退货");
                holder.btn_return.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Status "2" sends the return request to RefundTypeActivity instead of
                        // ApplyReturnActivity, with the same extras.
                        Intent intent = new Intent(context, RefundTypeActivity.class);
                        intent.putExtra("order_data",(Serializable)list.get(position));
                        intent.putExtra("order_status",order_status);
                        intent.putExtra("isLate",isLate);
                        context.startActivity(intent);
                        baseActivity.finish();
                    }
                });
            }

        }else if("7".equals(order_status)){ //退款详情
            // Status "7" ignores back_status and back_type entirely.
            holder.btn_return.setVisibility(View.VISIBLE);
            holder.btn_return.setText("退款成功");
            holder.btn_return.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RefundsDetails1Activity.class);
                    intent.putExtra("Order_id", list.get(position).getOrder_id());
                    intent.putExtra("good_id", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
        }else{
            holder.btn_return.setVisibility(View.GONE);
        }
        // Uses the same URL and placeholder handling as UnChildAdapter, which shares this row
        // layout.
        Glide.with(context).load(Constant.ImageUrl+list.get(position).getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.goods_img);

    }

    public class ViewHolder {
        private TextView goods_name,btn_return,goods_price,goods_num,goods_attr;
        private ImageView goods_img;
    }
}
