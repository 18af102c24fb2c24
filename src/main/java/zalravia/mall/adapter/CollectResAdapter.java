/*
 * Shows each collected restaurant as an adapter_collect_res row with its logo and name, and passes
 * cancel taps to MyCollectResFragment by row index. The logo is loaded through baseActivity's
 * image loader rather than Glide. Otherwise it follows the same AdapterImpl pattern of layout id,
 * holder and initView.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.MyCollectResFragment;
import zalravia.mall.model.ResCollect;

public class CollectResAdapter extends AdapterImpl<ResCollect.ResCollectInfo> {

    private MyCollectResFragment myCollectResFragment;

    public CollectResAdapter(List<ResCollect.ResCollectInfo> list, Context context, MyCollectResFragment myCollectResFragment) {
        super(list, context);
        this.myCollectResFragment = myCollectResFragment;
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_collect_res;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The logo URL is Constant.ImageUrl plus the restaurant's logo path.
        baseActivity.getImageLoader().displayImage(Constant.ImageUrl + list.get(position).getLogo(), holder.res_iv);
        holder.res_name.setText(list.get(position).getRestaurant_name());

        // A new listener is attached on every bind and replaces the one from the row's previous
        // position, so a reused row cancels the item it now shows.
        holder.iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myCollectResFragment.cancelResCollect(position);
            }
        });
    }

    /**
     * These fields are not assigned here; initView needs them filled by the time it reads the
     * view's tag.
     */
    class ViewHolder {
        private ImageView res_iv;
        private TextView res_name;
        private ImageView iv_cancel;
    }
}
