/*
 * Renders each saved address with the consignee, the district followed by the address, the phone,
 * an optional tag and a default marker. Edit opens UpdateAddrActivity for a result and passes
 * every field. Delete asks for confirmation and then calls MyAddressActivity.delMemberAddress.
 * Tapping the marker updates the default flags locally, calls setDefaultAddress and redraws.
 * baseActivity must be a MyAddressActivity, or those casts throw.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.dialog.ReturnDialog;
import zalravia.mall.model.Address;
import zalravia.mall.ui.MyAddressActivity;
import zalravia.mall.ui.UpdateAddrActivity;

public class MyAddrAdapter extends AdapterImpl<Address> {

    public MyAddrAdapter(List<Address> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_address;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int index) {
        ViewHolder holder = (ViewHolder) view.getTag();

        holder.tv_consignee.setText(list.get(index).getConsignee());
        // District and address are joined with no separator.
        holder.tv_address.setText(list.get(index).getDistrict() + list.get(index).getAddress());

        String phoneNo = list.get(index).getMobile();
        holder.tv_phone.setText(phoneNo);

        //标签
        if (TextUtils.isEmpty(list.get(index).getTags())) {
            holder.tv_tags.setVisibility(View.GONE);
        } else {
            holder.tv_tags.setVisibility(View.VISIBLE);
            holder.tv_tags.setText(list.get(index).getTags());
        }

        //编辑地址
        holder.address_redact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpdateAddrActivity.class);
                intent.putExtra("address_id", list.get(index).getAddress_id());
                intent.putExtra("consignee",list.get(index).getConsignee());
                intent.putExtra("address",list.get(index).getAddress());
                intent.putExtra("mobile",list.get(index).getMobile());
                intent.putExtra("district",list.get(index).getDistrict());
                intent.putExtra("is_default",list.get(index).getIs_default());
                intent.putExtra("tags",list.get(index).getTags());
                // The result comes back to baseActivity with request code 3.
                baseActivity.startActivityForResult(intent, 3);
            }
        });

        //删除地址
        holder.address_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnDialog.Builder builder = new ReturnDialog.Builder(context);
                builder.setMessage("您是否要删除该地址");
                builder.setTitle("提示");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });

                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ((MyAddressActivity) baseActivity).delMemberAddress(index);

                            }
                        });
                builder.create().show();
            }
        });

        //设置默认地址
        if(list.get(index).getIs_default().equals("1")){
            holder.default_iv.setImageResource(R.mipmap.select_pressure);
            holder.default_tv.setTextColor(context.getResources().getColor(R.color.title_bg));
            holder.default_tv.setText("默认地址");
        }else {
            holder.default_iv.setImageResource(R.mipmap.select_normal);
            holder.default_tv.setTextColor(context.getResources().getColor(R.color.text));
            holder.default_tv.setText("设为默认地址");
        }
        holder.default_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 addresses where entry 0 is the default, tapping entry 2 sets 0 and 1 to
                // "0" and 2 to "1", then notifies the activity and redraws. If the tapped entry is
                // already "1", the handler returns early, and entries before it that were already
                // set to "0" stay changed with no redraw.
                for (int i = 0; i < list.size(); i++) {
                    if (index != i) {
                        list.get(i).setIs_default("0");
                    } else {
                        if("1".equals(list.get(index).getIs_default())){
                            return;
                        }
                        list.get(index).setIs_default("1");
                    }
                }
                ((MyAddressActivity)baseActivity).setDefaultAddress(index);
                // Redraws every row so that only the new default shows the selected marker.
                notifyDataSetChanged();

            }
        });
    }

    public class ViewHolder {
        private TextView tv_consignee, tv_address, tv_phone, address_redact, address_delete, tv_tags,default_tv;
        private ImageView default_iv;
        private LinearLayout default_ll;
    }
}
