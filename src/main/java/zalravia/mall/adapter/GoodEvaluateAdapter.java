/*
 * Binds each Evaluations record into one review row: the reviewer's avatar, a masked name, the
 * review text, the date part of the time, the spec, and a nested grid of review images. The base
 * AdapterImpl supplies the list and context fields, and the holder is read back from the view's
 * tag. Tapping an image in the grid opens ImagePagerActivity with that record's full image list
 * and the tapped position.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.framework.impl.AdapterImpl;
import com.privomex.framework.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.Evaluations;
import zalravia.mall.phoneCheck.ImagePagerActivity;

public class GoodEvaluateAdapter extends AdapterImpl<Evaluations> {

    public GoodEvaluateAdapter(List<Evaluations> list, Context context) {
        super(list, context);
    }

    @Override
    public int getViewId(int position) {
        return R.layout.item_good_evaluate;
    }

    @Override
    public Object getHold() {
        return new ViewHold();
    }

    @Override
    public void initView(View view, final int index) {

        ViewHold hole = (ViewHold) view.getTag();
        // The avatar URL is Constant.ImageUrl followed by the stored path; personal_img is shown
        // both while loading and when the load fails.
        Glide.with(context).
                load(Constant.ImageUrl + list.get(index).getAvatar())
                .placeholder(R.mipmap.personal_img)
                .error(R.mipmap.personal_img).into(hole.customer_head);
        if (!TextUtils.isEmpty(list.get(index).getUsername())) {
            // The name is masked to its first and last characters joined by "**", so "Tom" becomes
            // "T**m"; a one-character name "A" becomes "A**A" because both substrings take the
            // same character.
            String firstName = list.get(index).getUsername().substring(0, 1);
            String end = list.get(index).getUsername().substring(list.get(index).getUsername().length() - 1, list.get(index).getUsername().length());
            hole.customer_nick.setText(firstName + "**" + end);
        } else {
            hole.customer_nick.setText("");
        }
        hole.evakuate_tv.setText(list.get(index).getEvaluation_content());
        if (TextUtils.isEmpty(list.get(index).getEvaluation_time())) {
            hole.date_tv.setText("");
        } else {
            // Only the text before the first space is shown; a value with no space is shown whole.
            String[] splits = list.get(index).getEvaluation_time().split(" ");
            hole.date_tv.setText(splits[0]);
        }
        hole.size_tv.setText(list.get(index).getSpec());
        // A new EvaluateAdapter is built on every bind, so a recycled row's grid always shows this
        // record's images.
        hole.comment_grid.setAdapter(new EvaluateAdapter(list.get(index).getEvaluation_imgs(), context));
        hole.comment_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // index is the final row index captured at bind time, so the tap reads this row's
                // images. The raw cast requires the returned list object to be an ArrayList, or
                // the tap throws ClassCastException.
                imageBrower(position, (ArrayList) list.get(index).getEvaluation_imgs());
            }
        });
    }

    /**
     * 打开图片查看器
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        // Passes the whole URL list and the tapped position under the keys image_urls and
        // image_index.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    class ViewHold {
        private CircleImageView customer_head;
        private TextView customer_nick, evakuate_tv, date_tv, size_tv;
        private GridView comment_grid;
    }
}
