/*
 * Runs the first-launch guide: a ViewPager shows the images of LEAD_IMAGES, one per page, cropped
 * to fill the screen. The page-change listener shows the start button on the last page and hides
 * it on the others. A tap on that button opens MainActivity.
 */
package zalravia.mall.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privomex.framework.base.BaseActivity;

import zalravia.mall.R;
import zalravia.mall.util.StatusBarUtil;

/**
 * Guide pages shown on the first launch (StartActivity opens this once and clears its "isFirst"
 * flag). The last page carries the button that opens MainActivity.
 */
public class LeadActivity extends BaseActivity {

    /**
     * Page order and count come from this array: adding an image adds a page and moves the button
     * to the new last page, since both read LEAD_IMAGES.length.
     */
    private static final int[] LEAD_IMAGES = {R.mipmap.lead_1, R.mipmap.lead_2, R.mipmap.lead_3};

    private ViewPager vp_lead;
    private View btn_start;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        StatusBarUtil.transparencyBar(this);
        vp_lead = (ViewPager) onfindViewById(R.id.vp_lead);
        btn_start = onfindViewById(R.id.btn_start);
        vp_lead.setAdapter(new LeadPagerAdapter());
        vp_lead.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The button shows on the last page only.
                btn_start.setVisibility(position == LEAD_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LeadActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so back from MainActivity does
                // not return to it.
                finish();
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_lead;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    private class LeadPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return LEAD_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(LeadActivity.this);
            // CENTER_CROP fills the page and trims the image's edges instead of leaving bars.
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(LEAD_IMAGES[position]);
            // Added and returned as the page key; isViewFromObject compares by identity and
            // destroyItem removes this same view.
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
