/*
 * Lists the goods of one store on the order-confirmation screen, one item_order row per
 * RestaurantGoodsBean, with name, attribute name, quantity after "x", price after "¥" and a
 * thumbnail.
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
import zalravia.mall.model.ShopInfo;

public class OrderAffirmItemAdapter extends AdapterImpl<ShopInfo.ResultShopBean.RestaurantGoodsBean> {
    public OrderAffirmItemAdapter(List<ShopInfo.ResultShopBean.RestaurantGoodsBean> list, Context context) {
        super(list,context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_order;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View v, int position) {
        // Casts the tag to ViewHold, so the tag must already hold one; null entries are skipped.
        // The thumbnail URL is Constant.ImageUrl followed by goods_thumb, and R.mipmap.loading
        // shows both while loading and on error.
        ViewHold viewHold = (ViewHold)v.getTag();
        ShopInfo.ResultShopBean.RestaurantGoodsBean goodInfo = list.get(position);
        if(goodInfo !=null){
            viewHold.goods_name.setText(goodInfo.getGoods_name());
            viewHold.goods_attr.setText(goodInfo.getGoods_item_name());
            viewHold.goods_num.setText("x"+goodInfo.getGoods_number());
            viewHold.goods_price.setText("¥"+goodInfo.getShop_price());
            Glide.with(context).load(Constant.ImageUrl +goodInfo.getGoods_thumb()).placeholder(R.mipmap.loading)
                    .error(R.mipmap.loading).into(viewHold.goods_img);
        }
    }


    class ViewHold{
        TextView goods_name;
        TextView goods_attr;
        TextView goods_num;
        TextView goods_price;
        ImageView goods_img;
    }
}
