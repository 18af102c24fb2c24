/*
 * Shows an evaluation's pictures in a full-screen pager. initView reads the path list and start
 * index from the Intent, installs ImagePagerAdapter, then turns to the start page and sets the
 * "n/total" indicator. After that, the page-change listener keeps the indicator in step with
 * swipes. Each page is an ImageView that Glide fills from Constant.ImageUrl plus the path, and a
 * tap on any page finishes the activity.
 */
package zalravia.mall.phoneCheck;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.ui.BZYBaseActivity;

/**
 * Pages through the pictures of an evaluation, full screen. Extras: "image_urls" (ArrayList of
 * paths relative to Constant.ImageUrl) and "image_index" (the picture to open at). A tap on a
 * picture closes the viewer.
 */
public class ImagePagerActivity extends BZYBaseActivity {

    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        setVisibleTitleLayout(true);
        // Precondition: this extra must be present, since getCount and showIndicator both read
        // urls.size().
        urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
        // Defaults to the first picture when the extra is absent.
        int pagerPosition = getIntent().getIntExtra("image_index", 0);
        ViewPager mPager = (ViewPager) onfindViewById(R.id.pager);
        indicator = (TextView) onfindViewById(R.id.indicator);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        mPager.setCurrentItem(pagerPosition);
        // Set directly as well, so the indicator is right even when no page-change callback fires,
        // as when opening at page 0.
        showIndicator(pagerPosition);
    }

    /**
     * "2/5" for the second of five pictures.
     */
    private void showIndicator(int position) {
        indicator.setText((position + 1) + "/" + urls.size());
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_image_pager;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ImagePagerActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Paths are relative, so Constant.ImageUrl is prefixed; the loading image shows while
            // the picture loads and stays if it fails.
            Glide.with(ImagePagerActivity.this).load(Constant.ImageUrl + urls.get(position))
                    .placeholder(R.mipmap.loading).error(R.mipmap.loading).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view is both added and returned as the page key, because isViewFromObject
            // matches by identity and destroyItem removes that same object.
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
