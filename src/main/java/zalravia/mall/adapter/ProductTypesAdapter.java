/*
 * Lists category entries as rows of one text label and highlights a single chosen row. The caller
 * stores that row's position with setChooseIndex. Each time initView draws a row, it compares the
 * row's position with the stored one to pick the colors, then fills in the category name.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.Stair;

public class ProductTypesAdapter extends AdapterImpl<Stair.StairInfo> {
	/**
	 * Starts at -1, which matches no position because rows count from 0, so no row is highlighted
	 * until a position is set.
	 */
	private int chooseIndex=-1;
    public ProductTypesAdapter(List<Stair.StairInfo> list, Context context) {
        super(list, context);
    }

    public int getChooseIndex() {
        return chooseIndex;
    }

    public void setChooseIndex(int chooseIndex) {
        this.chooseIndex = chooseIndex;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_type;
    }
    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int position) {
        ViewHold hold = (ViewHold) view.getTag();
        // Colors are set before the null check, so a row with a null entry still gets the selected
        // or unselected look but keeps whatever text its recycled view last showed.
        if (chooseIndex == position){
            hold.type_tv.setTextColor(context.getResources().getColor(R.color.title_bg));
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            hold.type_tv.setTextColor(context.getResources().getColor(R.color.black));
            view.setBackgroundColor(context.getResources().getColor(R.color.yiguo_bg));
        }
        Stair.StairInfo info = list.get(position);
        if (info != null) {
            hold.type_tv.setText(info.getCat_name());
        }

    }

    class ViewHold {
        TextView type_tv;
    }
}
