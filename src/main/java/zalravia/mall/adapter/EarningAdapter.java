/*
 * Shows member flower earnings records, one adapter_earning row each. A row shows the time, the
 * consumed amount, the flower count, the completed flowers and the reward money, plus a mark that
 * appears only when the record is complete.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.FlowerDetail;

public class EarningAdapter extends AdapterImpl<FlowerDetail.FlowerBean.MemberFlowerBean> {

    public EarningAdapter(List<FlowerDetail.FlowerBean.MemberFlowerBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int potion) {
        return R.layout.adapter_earning;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.text_right1.setText(list.get(position).getAdd_time());
        holder.text_right2.setText(list.get(position).getConsume_money());
        holder.text_right3.setText(list.get(position).getFlower_num());
        // Appending "" builds a String, so the CharSequence overload of setText is chosen whatever
        // type the getter returns; a bare int would be taken as a resource id.
        holder.text_right4.setText(list.get(position).getComplete_flowers() + "");
        holder.text_right5.setText(list.get(position).getReward_money() + "");
        // Only is_complete == 1 shows the mark. Any other value, including 0, hides it but keeps
        // its space. Both branches are needed because rows are reused.
        if (list.get(position).getIs_complete() == 1){
            holder.image1.setVisibility(View.VISIBLE);
        }else {
            holder.image1.setVisibility(View.INVISIBLE);
        }
    }

    private class ViewHolder {
        TextView text_right1;
        TextView text_right2;
        TextView text_right3;
        TextView text_right4;
        TextView text_right5;
        ImageView image1;

    }
}
