/*
 * Binds each collected good in the list to an adapter_collect row, showing its name, price and
 * thumbnail, and sends the row's cancel button back to the owning MyCollectFragment. The base
 * AdapterImpl supplies list, context and the tag holder. This class only picks the layout, creates
 * a ViewHolder and fills it in initView.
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
import zalravia.mall.fragment.MyCollectFragment;
import zalravia.mall.model.GoodInfo;

public class Collect2Adapter extends AdapterImpl<GoodInfo> {

    /**
     * The owning fragment receives the removal request, so the list change happens there rather
     * than in the adapter.
     */
    private MyCollectFragment fragment;

    public Collect2Adapter(List<GoodInfo> list, Context context, MyCollectFragment fragment) {
        super(list, context);
        this.fragment = fragment;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_collect;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.goods_name.setText(list.get(position).getGoods_name());
        // The shop price gets a yuan sign in front, e.g. 12.50 shows as ¥12.50.
        holder.goods_price.setText("¥" + list.get(position).getShop_price());
        // The thumbnail path is appended to Constant.ImageUrl, and the loading image is shown both
        // while fetching and when the load fails.
        Glide.with(context).load(Constant.ImageUrl + list.get(position).getGoods_thumb())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(holder.goods_img);
        // position is captured when the row is bound, so the fragment gets the index the row had
        // at that bind.
        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.delCollectGoods(position);
            }
        });

    }

    public class ViewHolder {
        private TextView goods_name;
        private TextView goods_price;
        private ImageView goods_img;
        private ImageView iv_cancel;
    }

}
