/*
 * Builds one ImageView and one dot View per URL and shows the images in a ViewPager through an
 * inner adapter that reads the shared image list. A page change listener keeps the dots in step
 * with the pager. Autoplay is a Runnable that moves one page on and reposts itself on a Handler.
 * startPlay sets the playing flag; touch down and detach remove the pending post, and release and
 * reattach post it again while the flag is set. setImageUrls must run before any image shows.
 */
package zalravia.mall.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zalravia.mall.R;
import zalravia.mall.callback.OnImagePostionClickListener;

/**
 * 类描述: 首页轮播图，自动播放，底部圆点指示当前图片，点击回调图片下标
 */
public class SlideShowView extends FrameLayout {
    /**
     * 自动切换的间隔，毫秒
     */
    private static final int TIME_INTERVAL = 3000;
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    /**
     * Indexed by page position. The adapter reads this list directly, so its size is the page
     * count.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * One dot per image, at the same index as imageViews.
     */
    private List<View> dots = new ArrayList<>();
    private OnImagePostionClickListener onImagePostionClickListener;
    /**
     * The Handler is bound to the looper of the thread that builds the view, so switchTask runs
     * there and can move the pager.
     */
    private Handler handler = new Handler();
    /**
     * Set by startPlay; autoplay pauses while the view is off screen or touched, and resumes
     * afterwards.
     */
    private boolean playing;

    private Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // After the last image it goes back to the first one. With one image or none there
            // is nothing to switch (callers may start play on an empty list).
            if (imageViews.size() > 1) {
                // Wraps around with modulo: with 4 images, page 3 goes to (3 + 1) % 4 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            }
            // Reposts itself every time, so the loop runs until a removeCallbacks call.
            handler.postDelayed(this, TIME_INTERVAL);
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot true adds the layout as a child of this FrameLayout, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.slideshowview_layout, this, true);
        viewPager = (ViewPager) findViewById(R.id.slideshowview_pager);
        dotLayout = (LinearLayout) findViewById(R.id.slideshowview_dots);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Both swipes and autoplay changes arrive here, so the dots follow the page shown.
                selectDot(position);
            }
        });
    }

    /**
     * 设置轮播图片地址；重新设置时从第一张开始，圆点个数与图片一致
     */
    public void setImageUrls(String[] imageUrls) {
        // Clearing first makes a second call replace the images rather than add to them. imageUrls
        // must not be null, since its length is read below.
        imageViews.clear();
        dots.clear();
        dotLayout.removeAllViews();
        int margin = getResources().getDimensionPixelSize(R.dimen.slideshowview_dot_margin);
        int size = getResources().getDimensionPixelSize(R.dimen.slideshowview_dot_size);
        for (int i = 0; i < imageUrls.length; i++) {
            // The click listener captures this final copy of the index, so each image reports its
            // own position.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The same placeholder shows while loading and when loading fails.
            Glide.with(getContext()).load(imageUrls[i]).placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImagePostionClickListener != null) {
                        onImagePostionClickListener.clickImagePostion(position);
                    }
                }
            });
            imageViews.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dotLayout.addView(dot, params);
            dots.add(dot);
        }
        // A new adapter is built on every call, so the pager takes the rebuilt image list.
        viewPager.setAdapter(new SlidePagerAdapter());
        selectDot(0);
    }

    /**
     * 开始自动轮播；重复调用不会叠加
     */
    public void startPlay() {
        playing = true;
        // Removing before posting keeps at most one pending switch, so repeated calls only restart
        // the 3 s wait.
        handler.removeCallbacks(switchTask);
        handler.postDelayed(switchTask, TIME_INTERVAL);
    }

    public void setOnImagePostionClickListener(OnImagePostionClickListener onImagePostionClickListener) {
        this.onImagePostionClickListener = onImagePostionClickListener;
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // A position with no dot, as in selectDot(0) on an empty list, changes nothing.
            dots.get(i).setBackgroundResource(i == position ? R.drawable.slideshowview_dot_focused : R.drawable.slideshowview_dot_normal);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停，抬起后继续。图片可点击时会先消费按下事件，所以在这里而不是在viewPager上处理
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch down cancels the pending switch even when playing is false. Nothing
                // reposts until up or cancel.
                handler.removeCallbacks(switchTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Play resumes only if startPlay was called. The 3 s wait restarts from the
                // release, so the page does not switch right after the finger lifts.
                if (playing) {
                    handler.removeCallbacks(switchTask);
                    handler.postDelayed(switchTask, TIME_INTERVAL);
                }
                break;
            default:
                break;
        }
        // Events still reach the children as usual; this method only watches them.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled home row comes back on screen without a new startPlay.
        if (playing) {
            handler.removeCallbacks(switchTask);
            handler.postDelayed(switchTask, TIME_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task while the view is off screen. playing stays set so
        // reattachment can resume.
        handler.removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One ImageView instance per position is added on every instantiate. This relies on
            // destroyItem having removed it before the pager asks for that position again.
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
