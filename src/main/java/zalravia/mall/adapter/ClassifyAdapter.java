/*
 * Shows each second-level category as a titled row holding a grid of its third-level categories,
 * with a new GenreAdapter built on every bind. Tapping a grid cell opens GoodListActivity with
 * that third-level category's name and id.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.Thirdcategory;
import zalravia.mall.model.Twocategory;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.view.MyGridView;

/**
 * @类名: ClassifyAdapter
 * @类功能描述:分类适配器
 */
public class ClassifyAdapter extends AdapterImpl<Twocategory.TwocategoryInfo> {
    public ClassifyAdapter(List<Twocategory.TwocategoryInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.item_shopping_classify;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, final int index) {
        ViewHold holder = (ViewHold) view.getTag();
        Twocategory.TwocategoryInfo twocategoryInfo = list.get(index);
        // A null entry skips binding and leaves the row's views as they were.
        if (twocategoryInfo != null) {
            holder.title_tv.setText(twocategoryInfo.getCat_name());
            List<Thirdcategory> thirdcategoryList = twocategoryInfo.getThirdcategory();
            // A missing third-level list is replaced with an empty one, which gives an empty grid.
            // The click handler reads getThirdcategory() again, but in that case there is no cell
            // to tap.
            if (thirdcategoryList == null){
                thirdcategoryList = new ArrayList<>();
            }
            GenreAdapter adapter = new GenreAdapter(thirdcategoryList, context);
            holder.myGridView.setAdapter(adapter);
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(baseActivity, GoodListActivity.class);
                    // Extras title and id come from the tapped cell's third-level category, looked
                    // up by the row index and the grid position.
                    intent.putExtra("title", list.get(index).getThirdcategory().get(position).getCat_name());
                    intent.putExtra("id", list.get(index).getThirdcategory().get(position).getCat_id());
                    baseActivity.startActivity(intent);
                }
            });
        }
    }

    class ViewHold {
        TextView title_tv;
        MyGridView myGridView;
    }
}
