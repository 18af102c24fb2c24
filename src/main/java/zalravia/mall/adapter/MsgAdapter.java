/*
 * Renders each message with an icon chosen by its type code, along with its title, push time and
 * content. The holder is read from the view's tag, and every field is set on each bind.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.MsgEntity;

public class MsgAdapter extends AdapterImpl<MsgEntity.MsgInfo>{
    public MsgAdapter(List<MsgEntity.MsgInfo> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_msg;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int index) {
        ViewHolder holder=(ViewHolder) view.getTag();
        // 按消息类型选择图标
        if("3".equals(list.get(index).getType())){
            holder.msg_type.setImageResource(R.mipmap.message1_icon);
        }else if("9".equals(list.get(index).getType())){
            holder.msg_type.setImageResource(R.mipmap.message2_icon);
        }else if("5".equals(list.get(index).getType())){
            holder.msg_type.setImageResource(R.mipmap.message3_icon);
        }else{
            holder.msg_type.setImageResource(R.mipmap.message4_icon);
        }
        // The push time is shown exactly as stored.
        holder.title.setText(list.get(index).getTitle());
        holder.date.setText(list.get(index).getPush_time());
        holder.msg.setText(list.get(index).getContent());
    }

    public class ViewHolder {
        private ImageView msg_type;
        private TextView title;
        private TextView date;
        private TextView msg;
    }
}
