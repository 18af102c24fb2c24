/*
 * Shows a store's name, phone and address in three text views: initView reads the values from the
 * arguments Bundle, finds the views, then calls getData to write the text.
 */
package zalravia.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import zalravia.mall.R;

/**
 * 商家详情 店铺信息
 *
 */
public class StoreInfoFragment extends OrderBaseFragment {

	private Context context;
	private TextView store_name;
	private TextView store_phone;
	private TextView store_address;
	private String name;
	private String phone;
	private String address;

	/**
	 * The name, phone and address are kept in fields and in the arguments Bundle.
	 */
	public static StoreInfoFragment newInstance(Context context, String name, String phone, String address) {
		StoreInfoFragment fragment = new StoreInfoFragment();
		fragment.context = context;
		fragment.name = name;
		fragment.phone = phone;
		fragment.address = address;
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("phone", phone);
		args.putString("address", address);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getFragmentLayout() {
		return R.layout.fragment_store_info;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void getData() {
		// Uses the views found in initView, so it only works after those lookups.
		store_name.setText(name);
		store_phone.setText(phone);
		store_address.setText(address);
	}

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		// Values read from the arguments replace whatever newInstance put in the fields.
		name = getArguments().getString("name");
		phone = getArguments().getString("phone");
		address = getArguments().getString("address");
		store_name = (TextView) onfindViewById(R.id.store_name);
		store_phone = (TextView) onfindViewById(R.id.store_phone);
		store_address = (TextView) onfindViewById(R.id.store_address);
		getData();
	}


}
