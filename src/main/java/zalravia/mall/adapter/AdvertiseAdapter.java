/*
 * Fills each notice row of a list with its title, add time and content, using the row layout and
 * holder type returned by getViewId and getHold.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.NoticeBean;

/**
 * @类名: AdvertiseAdapter
 * @类功能描述:广告信息适配器类
 */
public class AdvertiseAdapter extends AdapterImpl<NoticeBean> {

    public AdvertiseAdapter(List<NoticeBean> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int postion) {
        return R.layout.adapter_advertise;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int postion) {
        // Expects the row's tag to be a ViewHold whose three TextViews are already set; the same
        // list position supplies all three texts.
        ViewHold holder= (ViewHold) view.getTag();
        holder.advertise_title.setText(list.get(postion).getTitle());
        holder.advertise_time.setText(list.get(postion).getAddtime());
        holder.advertise_content.setText(list.get(postion).getContent());
    }

    public class ViewHold {
        private TextView
                advertise_title,
                advertise_time,
                advertise_content;

    }

}
