/*
 * Lists logistics companies for selection and marks the one whose e_id matches the id passed at
 * construction. Each row shows the company name and a check image that is visible only on that
 * match.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.model.LogisticsCompanyInfo;

/**
 * 选择物流公司列表适配器
 */
public class CompanyAdapter extends AdapterImpl<LogisticsCompanyInfo.LogCompanyBean> {
    /**
     * Id of the currently chosen company. It has no setter, so showing a different selection needs
     * a new adapter.
     */
    private String mId;

    public CompanyAdapter(List<LogisticsCompanyInfo.LogCompanyBean> list, Context context, String id) {
        super(list, context);
        this.mId = id;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_company;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Both branches set visibility because rows are reused. INVISIBLE rather than GONE keeps
        // the image's space, so the names stay aligned.
        if ((list.get(position).getE_id()).equals(mId)) {
            holder.select_img.setVisibility(View.VISIBLE);
        }else {
            holder.select_img.setVisibility(View.INVISIBLE);
        }
        holder.select_item.setText(list.get(position).getE_name());
    }

    private class ViewHolder {
        private LinearLayout select_company_ll;
        private ImageView select_img;
        private TextView select_item;
    }
}
