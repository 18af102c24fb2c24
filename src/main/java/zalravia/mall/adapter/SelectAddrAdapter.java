/*
 * Fills adapter_select_address rows with the consignee, mobile number and district plus street
 * address of each Address in the inherited list. The public isYesEnabled flag switches every row
 * between an opaque white look with dark text and a faded look with hint-colored text. The default
 * address gets a colored prefix tag.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.Address;

public class SelectAddrAdapter extends AdapterImpl<Address> {

    /**
     * Read on every bind, so after changing it the list must be redrawn for the rows to change
     * appearance.
     */
    public boolean isYesEnabled;

    public SelectAddrAdapter(List<Address> list, Context context) {
        super(list, context);
    }

    public int getViewId(int position) {
        return R.layout.adapter_select_address;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    public void initView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (isYesEnabled) {
            holder.root_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.consignee.setTextColor(context.getResources().getColor(R.color.tradinfo_bg));
            holder.address_tv.setTextColor(context.getResources().getColor(R.color.tradinfo_bg));
            holder.phone_tv.setTextColor(context.getResources().getColor(R.color.tradinfo_bg));
        } else {
            // Alpha 120 of 255 leaves the white background roughly half transparent, so the
            // disabled rows look faded.
            holder.root_ll.setBackgroundColor(Color.argb(120, 255, 255, 255));
            holder.consignee.setTextColor(context.getResources().getColor(R.color.hint_tv));
            holder.phone_tv.setTextColor(context.getResources().getColor(R.color.hint_tv));
            holder.address_tv.setTextColor(context.getResources().getColor(R.color.hint_tv));
        }
        // Only the exact string "1" marks the default address.
        if (list.get(position).getIs_default().equals("1")) {
            SpannableStringBuilder builder = new SpannableStringBuilder("[默认地址]" + list.get(position).getDistrict() + list.get(position).getAddress());
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.title_bg));
            // Indices 0 to 6 cover exactly the six characters of the "[默认地址]" prefix, so only that
            // tag takes the title color while the address keeps the row's text color.
            builder.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.address_tv.setText(builder);
        } else {
            holder.address_tv.setText(list.get(position).getDistrict() + list.get(position).getAddress());
        }

        holder.consignee.setText(list.get(position).getConsignee());
        holder.phone_tv.setText(list.get(position).getMobile());
    }

    public class ViewHolder {
        private TextView consignee;
        private TextView phone_tv;
        private TextView address_tv;
        private LinearLayout root_ll;
    }

}
