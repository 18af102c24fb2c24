package zalravia.mall.popupwindows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;

/**
 * Full-screen image viewer over the goods page: swipe between the images, "2/5" shows where you
 * are, a tap on an image closes it. The list holds paths relative to Constant.ImageUrl and is kept
 * by reference: a caller may refill it and call setPosition before showing the window again.
 */
public class ImageViewPopupWindows extends PopupWindow {

    private Activity mContext;
    private List<String> imgs;
    private ViewPager vp_image;
    private TextView tv_index;
    private ImagePagerAdapter adapter;

    public ImageViewPopupWindows(Activity context, List<String> imgs, int position) {
        super(context);
        this.mContext = context;
        this.imgs = imgs;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindows_image_view, null);
        vp_image = (ViewPager) view.findViewById(R.id.vp_image);
        tv_index = (TextView) view.findViewById(R.id.tv_index);
        adapter = new ImagePagerAdapter();
        vp_image.setAdapter(adapter);
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xff000000));
        setPosition(position);
    }

    /**
     * Reloads the images from the list and turns to the given one.
     */
    public void setPosition(int position) {
        adapter.notifyDataSetChanged();
        vp_image.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        tv_index.setText((position + 1) + "/" + imgs.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Every page is rebuilt on notifyDataSetChanged, since the list may have new contents.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(mContext).load(Constant.ImageUrl + imgs.get(position))
                    .placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
