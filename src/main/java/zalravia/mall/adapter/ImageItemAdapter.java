/*
 * Shows a grid where an empty entry is the "add" tile and every other entry is an image path. The
 * add tile calls the listener's OnAddClickListener. Image tiles load through Glide, open
 * ImageViewActivity with no transition animation when tapped, and report their index to
 * onDeleteListener through the delete icon.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.ui.ImageViewActivity;

/**
 * 用于展示图片的Adapter适配器
 */
public class ImageItemAdapter extends AdapterImpl<String> {

    /**
     * It may be null, in which case taps on the add tile and the delete icon do nothing.
     */
    private AddImageListener listener;

    /**
     * 给添加按钮注册监听事件
     */
    public void setAddImageListener(AddImageListener listener) {
        this.listener = listener;
    }

    public ImageItemAdapter(List<String> list, Context context, AddImageListener listener) {
        super(list, context);
        this.listener = listener;
    }

    public ImageItemAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_item_image;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    @Override
    public void initView(View view, final int index) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // An empty or null entry is the add tile; the list ["a.jpg", ""] shows one image followed
        // by the add button.
        if (TextUtils.isEmpty(list.get(index))) {
            // Both visibilities are set on every bind because recycled views keep their previous
            // state.
            holder.item_add.setVisibility(View.VISIBLE);
            holder.img_show.setVisibility(View.GONE);
            holder.item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnAddClickListener();
                    }
                }
            });
        } else {
            holder.item_add.setVisibility(View.GONE);
            holder.img_show.setVisibility(View.VISIBLE);
            // The path is loaded as is, without the Constant.ImageUrl prefix.
            Glide.with(context).load(list.get(index).toString()).into(holder.item_iv);
            holder.item_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("imagePath", list.get(index).toString());
                    context.startActivity(intent);
                    // Passing 0 and 0 right after startActivity turns off the open animation.
                    getActivity().overridePendingTransition(0, 0);
                }
            });
            holder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // This is the row index captured at bind, and it is the listener's job to
                        // remove that entry and refresh.
                        listener.onDeleteListener(index);
                    }
                }
            });
        }
    }


    private class ViewHolder {
        private ImageView item_iv;
        private ImageView item_add;
        private RelativeLayout img_show;
        private ImageView delete_iv;
    }

    /**
     * 添加图片监听事件
     */
    public interface AddImageListener {
        void OnAddClickListener();

        void onDeleteListener(int index);
    }

}
