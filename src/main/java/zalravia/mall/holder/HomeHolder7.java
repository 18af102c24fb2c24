/*
 * Shows or hides the bottom home section depending on whether a HomeMsg list has entries.
 */
package zalravia.mall.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.HomeMsg;

public class HomeHolder7 extends RecyclerView.ViewHolder {


    private final LinearLayout home_bottom;

    public HomeHolder7(View itemView) {
        super(itemView);
        home_bottom = (LinearLayout) itemView.findViewById(R.id.home_bottom);


    }

    /**
     * Only whether the list is empty matters: a null or empty list hides home_bottom, anything
     * else shows it, and the entries themselves are never read.
     */
    public void bindType7(List<HomeMsg> list) {
        if (list == null || list.size() == 0) {
            home_bottom.setVisibility(View.GONE);
            return;
        }
        home_bottom.setVisibility(View.VISIBLE);
    }
}
