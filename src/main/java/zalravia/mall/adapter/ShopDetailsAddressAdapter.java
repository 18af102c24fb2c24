/*
 * Lists Address entries as adapter_shop_address rows showing district and street together. The row
 * whose address id equals the public address_id field gets the title color and the address_icon2
 * image; other rows use black text and address_icon.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.Address;

public class ShopDetailsAddressAdapter extends AdapterImpl<Address> {
    public ShopDetailsAddressAdapter(List<Address> list, Context context) {
        super(list, context);
    }

    public int getViewId(int position) {
        return R.layout.adapter_shop_address;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    public void initView(View convertView, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if(list.get(position).getAddress_id().equals(address_id)){
            holder.tv_address.setTextColor(context.getResources().getColor(R.color.title_bg));
            holder.iv_address_icon.setBackground(context.getResources().getDrawable(R.mipmap.address_icon2));
        }else {
            holder.tv_address.setTextColor(context.getResources().getColor(R.color.black));
            holder.iv_address_icon.setBackground(context.getResources().getDrawable(R.mipmap.address_icon));
        }

        holder.tv_address.setText(list.get(position).getDistrict() + list.get(position).getAddress());
    }

    private class ViewHolder {
        TextView tv_address;
        ImageView iv_address_icon;
    }
    /**
     * Set by the caller before the list is bound; while it is null, String.equals returns false,
     * so no row is highlighted.
     */
    public String address_id;
}
