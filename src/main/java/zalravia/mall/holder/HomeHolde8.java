/*
 * Holds a single title TextView and sets its text on each bindType8 call.
 */
package zalravia.mall.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import zalravia.mall.R;

public class HomeHolde8 extends RecyclerView.ViewHolder {
    private final TextView select_title;

    public HomeHolde8(View itemView) {
        super(itemView);
        select_title = (TextView) itemView.findViewById(R.id.select_title);
    }

    public void bindType8(String title) {
        select_title.setText(title);
    }
}
