/*
 * Shows third-level categories as item_shopping cells, each with a name and a logo that Glide
 * loads from Constant.ImageUrl plus the logo path.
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
import zalravia.mall.model.Thirdcategory;

public class GenreAdapter extends AdapterImpl<Thirdcategory> {

    public GenreAdapter(List<Thirdcategory> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_shopping;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        Thirdcategory thirdcategory = list.get(position);
        // A null entry is not bound, and the cell's views are left unchanged.
        if (thirdcategory != null) {
            hold.name_tv.setText(thirdcategory.getCat_name());
            Glide.with(context)
                    .load(Constant.ImageUrl+thirdcategory.getCat_logo())
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.loading)
                    .into(hold.imageView);
        }
    }

    /**
     * getHold creates this type and initView casts the tag to it, so both must use the same class.
     */
    class ViewHold {
        ImageView imageView;
        TextView name_tv;
    }
}
