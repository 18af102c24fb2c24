/*
 * Fills each row with a record's bank card, time added and coin amount, reading each field
 * straight from the list entry at the row's position.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.ProposedEntity;

public class ProposedFinishAdapter extends AdapterImpl<ProposedEntity> {


    public ProposedFinishAdapter(List<ProposedEntity> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_proposed;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        // The view's tag must be the ViewHolder made by getHold, or this cast fails; the
        // proposed_type label is never set here.
        ViewHolder hole = (ViewHolder) view.getTag();
        hole.bank_name.setText(list.get(position).getBankcard());
        hole.time.setText(list.get(position).getAdd_time());
        hole.costCash.setText(list.get(position).getCoin());
    }

    public class ViewHolder {
        private TextView proposed_type;
        private TextView bank_name;
        private TextView costCash;
        private TextView time;
    }
}
