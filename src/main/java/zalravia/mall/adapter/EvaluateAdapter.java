/*
 * Displays a list of review image paths. Each path is appended to Constant.ImageUrl and loaded
 * with Glide into one ImageView, with the loading image as placeholder and on error.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;

public class EvaluateAdapter extends AdapterImpl<String> {

    public EvaluateAdapter(List list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_evaluate;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Glide.with(context).load(Constant.ImageUrl + list.get(position))
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(holder.eval_iv);
    }

    private class ViewHolder {
        private ImageView eval_iv;
    }
}
