/*
 * Pages a ViewPager through a prebuilt list of ImageViews. It adds the stored view itself on
 * instantiate and removes it on destroy, so each view is also its page's key. list holds one
 * string per page, and an empty string puts a loading drawable on that page.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import zalravia.mall.R;

/**
 * @类名: BannerAdapter
 * @类功能描述:轮播图适配器
 */
public class BannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImageView> views;
    private ItemOnclick itemOnclick;
    private List<String> list;

    public BannerAdapter(Context mContext, List<ImageView> views, ItemOnclick itemOnclick, List<String> list) {
        this.mContext = mContext;
        this.views = views;
        this.itemOnclick = itemOnclick;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The page count comes from views, so list needs at least as many entries, because
        // instantiateItem reads list at the same position.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        final ImageView iv = views.get(position);
        if (list.get(position).equals("")){
            iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.loading));
        }
        ((ViewPager) container).addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page taps go to itemOnclick with the image and its position, and are ignored
                // when no listener was given.
                if (itemOnclick != null)
                    itemOnclick.OnClick(iv, position);
            }
        });
        return views.get(position);
    }
    public interface ItemOnclick {
        void OnClick(ImageView imageView, int p);
    }
}
