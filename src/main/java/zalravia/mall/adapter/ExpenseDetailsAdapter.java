/*
 * Lists order spending records, showing the order number, the time and the amount. The sign before
 * the amount depends on the public type field.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.ExpenseDetailsInfo;

public class ExpenseDetailsAdapter extends AdapterImpl<ExpenseDetailsInfo.ExpenseDetailBean.RecordListBean> {

    /**
     * Read at bind time: 1 puts a minus before amounts, and any other value, including the default
     * 0, puts a plus, e.g. 30 shows as "-30" or "+30". A change only affects rows bound
     * afterwards.
     */
    public int type;

    public ExpenseDetailsAdapter(List<ExpenseDetailsInfo.ExpenseDetailBean.RecordListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_expense_details;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();

        if(type==1){
            holder.text3.setText("-"+list.get(position).getOrder_amount());
        }else {
            holder.text3.setText("+"+list.get(position).getOrder_amount());
        }
        // The order number gets "订单" in front.
        holder.text1.setText("订单"+list.get(position).getOrder_sn());
        holder.text2.setText(list.get(position).getAdd_time());
    }

    public class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
    }
}
