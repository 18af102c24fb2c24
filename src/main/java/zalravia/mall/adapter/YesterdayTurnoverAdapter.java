/*
 * Binds daily turnover rows, each with a today or yesterday icon, a trimmed time label, the order
 * amount prefixed with ¥ and the actual flower count.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.YesterdayFlowerInfo;

public class YesterdayTurnoverAdapter extends AdapterImpl<YesterdayFlowerInfo.YesterdayFlowerBean.RebateRecordBean> {

    public YesterdayTurnoverAdapter(List<YesterdayFlowerInfo.YesterdayFlowerBean.RebateRecordBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int i) {
        return R.layout.adapter_yesterday_turnover;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Only row 0 shows the today image; all others show the yesterday image.
        if(position == 0){
            holder.yes_img.setImageResource(R.mipmap.today);
        }else{
            holder.yes_img.setImageResource(R.mipmap.yesterday);
        }
        // Keeps the text after the first '-', so "a-b" gives "b". With no dash, indexOf gives -1
        // and index becomes 0, so the full text is kept; a null time throws.
        int index = list.get(position).getTime().indexOf("-") + 1;
        holder.yes_time.setText(list.get(position).getTime().substring(index,list.get(position).getTime().length()));
        holder.yes_value.setText("¥"+list.get(position).getTotal_order_amount());
        holder.yes_num.setText(list.get(position).getActual_num_flower());
    }

    private class ViewHolder {
        private ImageView yes_img;
        private TextView yes_time,yes_value,yes_num;
    }
}
