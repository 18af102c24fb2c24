/*
 * Backs the order review screen, where each purchased good gets a row with a star rating, a text
 * review and a horizontal grid of attached images. Ratings and text are written straight back into
 * the GoodInfo objects in list, while images are kept in mImageDatas keyed by row index. Adding
 * images goes out through AddImagViewListener, which receives a MultiImageSelector, the remaining
 * count and a request code that carries the row. Deletions are handled here, and horizontal_layout
 * resizes the grid after each one.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.EvaluationGoods;
import zalravia.mall.model.GoodInfo;

/**
 * 修改订单, 评论list列表
 */
public class EditEvaluateAdapter extends AdapterImpl<GoodInfo> {

    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * One image list per row index. Every list starts with a single empty string, and that entry
     * counts toward the size used for both the selection limit and the grid width.
     */
    public Map<Integer, List<String>> mImageDatas = new HashMap<>();
    public List<EvaluationGoods.GoodsEvaluationBean> bean = new ArrayList<>();

    public EditEvaluateAdapter(List<GoodInfo> list, Context context) {
        super(list, context);
        // Entries are created only for the rows present at construction.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                List<String> mImages = new ArrayList<>();
                mImages.add("");
                mImageDatas.put(i, mImages);
            }
        }
    }

    @Override
    public int getViewId(int position) {
        return R.layout.adapter_edit_evaluate;
    }

    @Override
    public Object getHold() {
        return new ViewHolder();
    }

    /**
     * Overwritten on every bind. Each row's grid keeps the ImageItemAdapter it was given, so this
     * field only refers to the most recent one.
     */
    private ImageItemAdapter adapter;

    @Override
    public void initView(View view, final int position) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // 创建选择器
        mSelector = MultiImageSelector.create(context);
        mSelector.showCamera(true);// 展示照相机
        mSelector.count(5);// 最多选几张
        mSelector.single();// 单选
        mSelector.multi();// 多选
        mSelector.origin(imgs);

        // The grid adapter gets the row's list from mImageDatas itself, not a copy, so the
        // removals below change what it shows.
        adapter = new ImageItemAdapter(mImageDatas.get(position), context, new ImageItemAdapter.AddImageListener() {
            @Override
            public void OnAddClickListener() {
                if (mListener != null) {
                    // The limit is 6 minus the current size: a fresh row of size 1 allows 5, and
                    // three images plus the empty entry allows 2. The request code is
                    // REQUEST_IMAGE plus the row, e.g. row 2 gives 1002.
                    mListener.setOnAddImagViewListener(mSelector, 6 - mImageDatas.get(position).size(), position + REQUEST_IMAGE);
                }
            }

            @Override
            public void onDeleteListener(int postion) {
                mImageDatas.get(position).remove(postion);
                // After a removal, if the last entry is a real path rather than the empty one, an
                // empty entry is appended unless the list now holds 5. For example, five paths
                // minus one leaves four, so the empty entry is added back to make five.
                if (!TextUtils.isEmpty(mImageDatas.get(position).get(mImageDatas.get(position).size() - 1))) {
                    if (!(mImageDatas.get(position).size() == 5)) {
                        mImageDatas.get(position).add("");
                    }
                }
                // Width and column count depend on the list size, so they are recalculated before
                // the data change is announced.
                horizontal_layout(holder, position);
                notifyDataSetChanged();
            }
        });

        horizontal_layout(holder, position);
        holder.mGridView.setAdapter(adapter);
        // The rating is stored as a whole number, so 4.5 stars is saved as "4" and labelled 好.
        // Exactly 3 gives 中, and anything below 3 gives 差.
        holder.description_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                list.get(position).setEvaluation_stars("" + (int) rating);
                if (rating > 3) {
                    holder.status.setText("好");
                } else if (rating == 3) {
                    holder.status.setText("中");
                } else {
                    holder.status.setText("差");
                }
            }
        });
        String stars = list.get(position).getEvaluation_stars();
        // An empty stored value is not parsed, and the bar keeps its current rating.
        if (!TextUtils.isEmpty(stars)) {
            holder.description_evaluate.setRating(Float.parseFloat(stars));
        }
        Glide.with(context).load(Constant.ImageUrl + list.get(position).getGoods_thumb())
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .into(holder.store_iv);
        // The tag carries the bound position, so the watcher writes into the row this view
        // currently shows.
        holder.edit.setTag(position);
        // Removing the watcher from an earlier bind keeps it from firing on the setText below, and
        // leaves only one watcher attached to each view.
        if (holder.watcher != null) {
            holder.edit.removeTextChangedListener(holder.watcher);
        }
        holder.edit.setText(list.get(position).getEvaluation_content());
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int tag = (int) holder.edit.getTag();
                list.get(tag).setEvaluation_content(s.toString());
            }
        };
        holder.edit.addTextChangedListener(holder.watcher);
    }

    /**
     * Sizes the grid so all images sit in one row: the column count equals the list size, and the
     * width is 65dp per item converted with the screen density. With size 3 at density 2 the width
     * is (int) 390.5 = 390px and each column is (int) 120.5 = 120px. The extra 5dp per item leaves
     * room for the spacing.
     */
    public void horizontal_layout(ViewHolder holder, int position) {
        // 设置GrildView 配方式为横向滑动
        int size = mImageDatas.get(position).size();
        DisplayMetrics dm = new DisplayMetrics();
        baseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // 将dp转化为px
        int allWidth = (int) (65 * size * density + 0.5f);
        int itemWidth = (int) (60 * density + 0.5f);
        // 设置GrildView 宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.mGridView.setLayoutParams(params);
        // 设置item之间的间隔为10
        holder.mGridView.setColumnWidth(itemWidth);
        // This spacing is 10 pixels, not 10dp.
        holder.mGridView.setHorizontalSpacing(10);
        holder.mGridView.setStretchMode(GridView.NO_STRETCH);
        holder.mGridView.setNumColumns(size); // 设置列数量=列表集合数
    }


    private class ViewHolder {
        private ImageView store_iv;
        private RatingBar description_evaluate;
        private TextView status;
        private EditText edit;
        private GridView mGridView;
        private TextWatcher watcher;
    }

    private AddImagViewListener mListener;
    private MultiImageSelector mSelector;
    /**
     * Base for request codes; the row index is added to it when images are requested.
     */
    final public static int REQUEST_IMAGE = 1000;

    public interface AddImagViewListener {
        void setOnAddImagViewListener(MultiImageSelector selector, int size, int REQUEST_IMAGE);
    }

    /**
     * Until a listener is set, an add tap does nothing.
     */
    public void setAddImagViewListener(AddImagViewListener listener) {
        this.mListener = listener;
    }
}
