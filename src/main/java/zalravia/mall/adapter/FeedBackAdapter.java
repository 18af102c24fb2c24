/*
 * Lists feedback entries. Each adapter_feedback row shows the entry's date and message text
 * exactly as FeedBackDetail.FeedBack returns them.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.FeedBackDetail;

public class FeedBackAdapter extends AdapterImpl<FeedBackDetail.FeedBack> {

    public FeedBackAdapter(List<FeedBackDetail.FeedBack> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_feedback;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_date.setText(list.get(position).getDate());
        holder.tv_msg.setText(list.get(position).getFeeback_msg());
    }

    /**
     * initView reads this holder from the view's tag, so both fields must be filled before it
     * runs.
     */
    class ViewHolder {
        private TextView tv_date;
        private TextView tv_msg;
    }
}
