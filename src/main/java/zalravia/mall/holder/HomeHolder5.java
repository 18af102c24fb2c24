/*
 * Shows a notice line inside a clickable row that opens AdvertiseActivity, or hides the whole row
 * when there is no notice.
 */
package zalravia.mall.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import zalravia.mall.R;
import zalravia.mall.model.NoticeBean;
import zalravia.mall.ui.AdvertiseActivity;
import zalravia.mall.view.MyTextView;

public class HomeHolder5 extends RecyclerView.ViewHolder {
    public MyTextView vpText;
    public LinearLayout second_part_ll;

    public HomeHolder5(View itemView) {
        super(itemView);
        vpText = (MyTextView) itemView.findViewById(R.id.vpText);
        second_part_ll = (LinearLayout) itemView.findViewById(R.id.second_part_ll);
    }

    public void bindType5(int position, final Context context, NoticeBean notice) {
        if (notice == null) {
            // GONE rather than INVISIBLE, so a missing notice takes no space in the list.
            second_part_ll.setVisibility(View.GONE);
        } else {
            second_part_ll.setVisibility(View.VISIBLE);
            vpText.setText(notice.getContent());
            // The click opens the same screen whatever the notice says; the notice itself is not
            // passed along.
            second_part_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AdvertiseActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
