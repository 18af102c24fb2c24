/*
 * Turns each gold-transfer record in the inherited list into one adapter_rotate row. getHold
 * supplies a fresh ViewHolder, and initView reads it back from the row's tag to fill four text
 * views. The public type field decides whether a row reads as income from the giver or as spending
 * to the receiver.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.TradeGoldInfo;

public class RotateAdapter extends AdapterImpl<TradeGoldInfo.TradeGoldEntityInfo.TradeGoldEntity> {

    /**
     * Only the value 2 selects the income layout; the default 0 and every other value render rows
     * as spending.
     */
    public int type;

    public RotateAdapter(List<TradeGoldInfo.TradeGoldEntityInfo.TradeGoldEntity> list, Context context) {
        super(list, context);

    }

    public int getViewId(int position) {

        return R.layout.adapter_rotate;

    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    public void initView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.text3.setText((list.get(position).getDate()));
        //type 2收益  其余为支出
        if (type == 2) {
            holder.text1.setText(list.get(position).getGive_name());
            holder.text2.setText("(ID:" + list.get(position).getGive_id() + ")");
            // The coin value is joined to the sign as returned, e.g. "25" shows as "+25" here and
            // "-25" in the other branch.
            holder.text4.setText("+" + list.get(position).getCoin());
        } else {
            holder.text1.setText(list.get(position).getGet_name());
            holder.text2.setText("(ID:" + list.get(position).getGet_id() + ")");
            holder.text4.setText("-" + list.get(position).getCoin());
        }


    }

    public class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
    }

}
