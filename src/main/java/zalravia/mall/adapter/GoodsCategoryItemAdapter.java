/*
 * Shows the brand logos of a category as tappable images. A tap starts GoodListActivity from the
 * base class's baseActivity, passing the brand name as "title" and the brand id as "id". The logo
 * URL is built from Constant.ImageUrl and the brand_logo path.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.CategoryItemInfo;
import zalravia.mall.ui.GoodListActivity;

public class GoodsCategoryItemAdapter  extends AdapterImpl<CategoryItemInfo.CategoryItem> {

    public GoodsCategoryItemAdapter(List<CategoryItemInfo.CategoryItem> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_goods_category_item;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int index) {
        ViewHolder holder=(ViewHolder) view.getTag();
        Glide.with(context).load(Constant.ImageUrl+list.get(index).getBrand_logo()).placeholder(R.mipmap.loading).error(R.mipmap.loading).into(holder.category_item_iv);

        // A fresh listener replaces the previous one on every bind, so a recycled view opens its
        // current brand. The list is read by index only at click time, so it reflects whatever
        // entry holds that index then.
        holder.category_item_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from baseActivity rather than from context.
                Intent intent=new Intent(baseActivity, GoodListActivity.class);
                intent.putExtra("title",list.get(index).getBrand_name());
                intent.putExtra("id",list.get(index).getBrand_id());
                baseActivity.startActivity(intent);
            }
        });
    }

    public class ViewHolder{
        private ImageView category_item_iv;
    }
}
