package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.LogisticsInfo;

/**
 * Trace of a shipment, newest first as the server sends it: what happened (context) and when
 * (time). The newest row is drawn in the theme colour with a larger dot.
 */
public class LogisticsAdapter extends AdapterImpl<LogisticsInfo.Logistics.LogisticsDetails> {

    public LogisticsAdapter(List<LogisticsInfo.Logistics.LogisticsDetails> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_logistics;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        LogisticsInfo.Logistics.LogisticsDetails details = list.get(position);
        holder.tv_context.setText(details.getContext());
        holder.tv_time.setText(details.getTime());
        // The line above the dot is hidden on the first row and the line below it on the last.
        holder.line_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.line_bottom.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (position == 0) {
            holder.tv_context.setTextColor(context.getResources().getColor(R.color.title_bg));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.title_bg));
            holder.iv_node.setImageResource(R.drawable.shape_logistics_node_new);
        } else {
            holder.tv_context.setTextColor(context.getResources().getColor(R.color.text));
            holder.tv_time.setTextColor(context.getResources().getColor(R.color.hintText));
            holder.iv_node.setImageResource(R.drawable.shape_logistics_node);
        }
    }

    private class ViewHolder {
        private TextView tv_context;
        private TextView tv_time;
        private ImageView iv_node;
        private View line_top;
        private View line_bottom;
    }
}
