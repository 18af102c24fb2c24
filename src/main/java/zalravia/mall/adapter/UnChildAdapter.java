/*
 * Binds one good inside an order row: its name, optional attribute text, price, quantity,
 * thumbnail and a refund-state label. The label comes from the good's back_status. The
 * order_status passed at construction matters only when back_status is "6". Rows set no click
 * listeners of their own; UnPayAdapter handles item clicks on the list that holds them.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.GoodInfo;

/**
 *
 * 待支付
 */

public class UnChildAdapter extends AdapterImpl<GoodInfo> {
    /**
     * Fixed for the adapter's lifetime and shared by every row.
     */
    private String order_status;

    public UnChildAdapter(List<GoodInfo> list, Context context,String order_status) {
        super(list, context);
        this.order_status = order_status;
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
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.goods_name.setText(list.get(position).getGoods_name());
        // A null attribute name clears the text, so a reused row view does not keep the previous
        // good's attribute.
        if(list.get(position).getGoods_item_name() == null){
            holder.goods_attr.setText("");
        }else{
            holder.goods_attr.setText(list.get(position).getGoods_item_name());
        }
        holder.goods_price.setText("¥"+list.get(position).getGoods_price());
        holder.goods_num.setText("X"+list.get(position).getGoods_number());
        String back_status = list.get(position).getBack_status();
        // A null or empty back_status removes the label (GONE). Codes 0 to 2 read as refund in
        // progress, 3 as refund succeeded, 4 as seller refused and 5 as refund closed.
        if(TextUtils.isEmpty(back_status)){
            holder.btn_status.setVisibility(View.GONE);
        } else if ("0".equals(back_status) || "1".equals(back_status) || "2".equals(back_status)) {
            holder.btn_status.setVisibility(View.VISIBLE);
            holder.btn_status.setText("退款中");
        } else if ("3".equals(back_status)) {
            holder.btn_status.setVisibility(View.VISIBLE);
            holder.btn_status.setText("退款成功");
        } else if ("4".equals(back_status)) {
            holder.btn_status.setVisibility(View.VISIBLE);
            holder.btn_status.setText("卖家拒绝");
        } else if ("5".equals(back_status)) {
            holder.btn_status.setVisibility(View.VISIBLE);
            holder.btn_status.setText("退款关闭");
        } else if("6".equals(back_status)){
            // For "6", order_status "1" shows success and "2" shows in progress. Any other order
            // status, like any unlisted back_status, hides the label but keeps its space
            // (INVISIBLE).
            if("1".equals(order_status)){
                holder.btn_status.setVisibility(View.VISIBLE);
                holder.btn_status.setText("退款成功");
            }else if("2".equals(order_status)){
                holder.btn_status.setVisibility(View.VISIBLE);
                holder.btn_status.setText("退款中");
            }else{
                holder.btn_status.setVisibility(View.INVISIBLE);
            }
        } else{
            holder.btn_status.setVisibility(View.INVISIBLE);
        }

        Glide.with(context).load(Constant.ImageUrl+list.get(position).getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.goods_img);

    }

    public class ViewHolder {
        private TextView goods_name,goods_price,goods_num,goods_attr,btn_status;
        private ImageView goods_img;
    }
}
