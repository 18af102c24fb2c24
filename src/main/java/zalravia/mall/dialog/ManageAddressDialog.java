/*
 * Bottom-anchored address picker. The constructor stores the saved addresses and the current
 * address id, then init builds the whole view, so the dialog is ready before show is called.
 * Tapping a saved row reports that Address through onSelectDefault and closes the dialog. The
 * bottom button instead opens a BottomDialog region picker and closes this one, and that picker's
 * choice arrives later through onSelectAddress. The listener is read at click time, so it may be
 * set after construction.
 */
package zalravia.mall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.framework.utils.AppUtil;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.ShopDetailsAddressAdapter;
import zalravia.mall.libAddress.BottomDialog;
import zalravia.mall.libAddress.OnAddressSelectedListener;
import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.libAddress.model.Street;
import zalravia.mall.model.Address;
import zalravia.mall.util.Lists;

public class ManageAddressDialog extends Dialog implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView complete;
    private List<Address> addressDatas;
    private ShopDetailsAddressAdapter adapter;
    /**
     * Id of the currently chosen address; it is only handed to the adapter, which gets it before
     * being attached to the list.
     */
    private String address_id;
    private LinearLayout ll_empty;
    private OnSelectAddressListerner listener;
    private TextView tv_dialog_title;


    public ManageAddressDialog(Context context, List<Address> datas, String address_id) {
        super(context, R.style.bottom_dialog);
        this.addressDatas = datas;
        this.address_id = address_id;
        init(context);
    }

    @SuppressWarnings("deprecation")
    public void init(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_parameter, null);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText("配送至");
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mListView = (ListView) view.findViewById(R.id.mListView);
        adapter = new ShopDetailsAddressAdapter(addressDatas, context);
        adapter.address_id = this.address_id;
        mListView.setAdapter(adapter);
        // With no saved addresses the list is hidden and the empty placeholder is shown instead,
        // so no row can be tapped.
        if (Lists.isEmpty(addressDatas)) {
            mListView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        }
        mListView.setOnItemClickListener(this);
        complete = (TextView) view.findViewById(R.id.complete);
        complete.setText("选择其他地址");
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new region picker is created on each click and captured by its own callback,
                // which dismisses it once a choice is made.
                final BottomDialog dialog = new BottomDialog(context);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        if (listener != null) {
                            // Only province, city and county are forwarded; the street argument is
                            // dropped.
                            listener.onSelectAddress(province, city, county);
                        }
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
                // This dialog closes right after the picker is shown, so the region result reaches
                // the listener after this dialog is gone.
                dismiss();
            }
        });
        setContentView(view);
        // The window height becomes 60% of the display height, truncated by the int cast; a
        // 1920-pixel display gives 1152.
        int screenHight = AppUtil.getDisplayMetrics(context).displayHeight;
        Window window = getWindow();
        // 获得窗口属性
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为屏幕高度的60%
        params.height = (int) (screenHight * 0.6);
        // 将设置好的属性set回去
        window.setAttributes(params);
        // 设置窗口显示在底部
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSelectDefault(addressDatas.get(position));
        }
        dismiss();
    }

    public void setOnSelectAddressListerner(OnSelectAddressListerner listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two ways out of the dialog: a saved address, or a province, city and
     * county from the region picker.
     */
    public interface OnSelectAddressListerner {
        void onSelectDefault(Address address);

        void onSelectAddress(Province province, City city, County county);
    }

}
