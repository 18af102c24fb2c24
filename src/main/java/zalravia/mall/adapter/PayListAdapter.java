/*
 * Shows the payment options as a single-choice list. Tapping a row selects it, clears every other
 * entry's flag, copies that entry's pay type into pay_type and redraws, so callers read the choice
 * through getPay_type. pay_type is not taken from the initial is_select flags; it stays 0 until a
 * row is tapped or setPay_type is called.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.PaySelectEntity;

/**
 * 支付列表
 */
public class PayListAdapter extends AdapterImpl<PaySelectEntity> {

	public PayListAdapter(List<PaySelectEntity> list, Context context) {
		super(list, context);
	}

	private int pay_type;

	public int getPay_type() {
		return pay_type;
	}

	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}

	@Override
	public int getViewId(int position) {
		return R.layout.adapter_paylist;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	@Override
	public void initView(View view, final int position) {

		ViewHolder holder = (ViewHolder) view.getTag();

		holder.pay_img.setImageResource(list.get(position).getResource_img());//设置图片
		holder.pay_name.setText(list.get(position).getPay_name()); //设置支付名称

		if (list.get(position).is_select()) {
			// The selector icons are looked up by resource name at run time; getIdentifier returns
			// 0 when no mipmap has that name.
			holder.iv_selector.setImageResource(context.getResources()
					.getIdentifier("pay_select", "mipmap", context.getPackageName()));
		} else {
			holder.iv_selector.setImageResource(context.getResources()
					.getIdentifier("pay_unselect", "mipmap", context.getPackageName()));
		}

		holder.ll_pay_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The loop covers the whole list, so exactly one entry ends up selected even if
				// several were flagged before.
				for (int i = 0; i < list.size(); i++) {

					if (i != position) {
						list.get(i).setIs_select(false);
					} else {
						list.get(i).setIs_select(true);
						pay_type = list.get(i).getPay_type();
					}
				}
				notifyDataSetChanged();
			}
		});
	}

	public class ViewHolder {
		ImageView pay_img;
		TextView pay_name;
		ImageView iv_selector;
		View ll_pay_Layout;
	}
}
