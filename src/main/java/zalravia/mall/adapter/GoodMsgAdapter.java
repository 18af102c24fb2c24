/*
 * Renders each GoodAttr as one row showing the attribute name followed by a colon, and its value
 * beside it.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.GoodAttr;

public class GoodMsgAdapter extends AdapterImpl<GoodAttr> {
    public GoodMsgAdapter(List<GoodAttr> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_good_msg;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, int index) {
        ViewHold hole = (ViewHold) view.getTag();
        GoodAttr goodAttrList = list.get(index);
        // A null name still renders, as "null:", because of string concatenation.
        hole.name_tv.setText(goodAttrList.getAttr_name() + ":");
        hole.msg_tv.setText(goodAttrList.getAttr_value());
    }

    class ViewHold {
        TextView name_tv, msg_tv;
    }
}
