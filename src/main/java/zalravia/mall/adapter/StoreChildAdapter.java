/*
 * Shows store goods as adapter_store_child rows: a thumbnail loaded with Glide, the goods name, a
 * price prefixed with ¥ and a sales line. Every value comes from the StoreClassifyItem.StoreItem
 * at the row's position.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.StoreClassifyItem;

public class StoreChildAdapter extends AdapterImpl<StoreClassifyItem.StoreItem> {

    public StoreChildAdapter(List<StoreClassifyItem.StoreItem> list, Context context) {
        super(list, context);
    }

    public int getViewId(int position) {
        return R.layout.adapter_store_child;

    }

    public Object getHold() {
        return new ViewHolder();
    }

    public void initView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The thumbnail path is appended to Constant.ImageUrl, and the loading image is used both
        // as the placeholder and on load failure.
        Glide.with(context).load(Constant.ImageUrl + list.get(position).getGoods_thumb()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.item_iv);
        holder.goods_name.setText(list.get(position).getGoods_name());
        holder.goods_price.setText("¥" + list.get(position).getShop_price());
        // The label and the sales count are joined with one space, e.g. 5 sales read "销量 5".
        holder.goods_sales.setText("销量 " + list.get(position).getSalenum());
    }

    private class ViewHolder {
        private ImageView item_iv;
        private TextView goods_name;
        private TextView goods_price;
        private TextView goods_sales;
    }
}
