/*
 * Lists top-level categories with a logo and a name, and colours the name of the row whose index
 * equals the public position field. Changing position only affects rows when they are bound again.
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
import zalravia.mall.model.Stair;

public class GoodsCategoryAdapter extends AdapterImpl<Stair.StairInfo> {
    /**
     * Index of the highlighted row; it starts at 0, so the first category is highlighted, and a
     * value outside the list highlights none.
     */
    public int position=0;
    public GoodsCategoryAdapter(List<Stair.StairInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_goods_category;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int index) {
        ViewHolder holder=(ViewHolder) view.getTag();
        // The logo URL is Constant.ImageUrl plus cat_logo; the loading image is used both as the
        // placeholder and on error.
        Glide.with(context).load(Constant.ImageUrl+list.get(index).getCat_logo()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.category_iv);
        // Both branches set a colour, so a recycled view never keeps the highlight of the row it
        // showed before.
        if(index==position){
            holder.category_tv.setTextColor(context.getResources().getColor(R.color.category_choose));
        }else{
            holder.category_tv.setTextColor(context.getResources().getColor(R.color.category_normal));
        }
        holder.category_tv.setText(list.get(index).getCat_name());
    }

    public class ViewHolder{
        private TextView category_tv;
        private ImageView category_iv;
    }
}
