/*
 * Lists NoticeInfo entries through AdapterImpl, one item_notice row each, showing only the entry's
 * content text.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.NoticeInfo;

public class NoticeAdapter extends AdapterImpl<NoticeInfo> {

    public  NoticeAdapter(List<NoticeInfo> list, Context context) {
        super(list,context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_notice;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View v,final int position) {
        // Casts the view's tag to ViewHold, so the tag must already hold one; a null entry leaves
        // the row's text unchanged.
        ViewHold viewHold = (ViewHold)v.getTag();
        NoticeInfo info = list.get(position);
        if(info !=null){
            viewHold.notice_tv.setText(info.getContent());
        }
    }

    class ViewHold{
        TextView notice_tv;
    }
}
