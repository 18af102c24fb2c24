/*
 * Shows a list of image URLs as an endlessly swiping banner, with a row of dots marking the
 * current image. setPath stores the list and init rebuilds the pager and dots. The adapter reports
 * Integer.MAX_VALUE pages and maps each page to an image by its position modulo the list size.
 * SwitchTask, a Handler that reposts itself, advances one page every time_interval milliseconds
 * between startPlay and stopPlay, and touches pause it. startPlay needs an earlier setPath with a
 * non-empty list, because the task reads the pager.
 */
package zalravia.mall.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

/**
 * 广告图片轮播控件
 */
public class PicSlideView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private ViewPager mViewPager;
    private List<String> imgPath;
    /**
     * Delay between automatic page changes, in milliseconds.
     */
    private int time_interval = 3000;
    private SwitchTask task;
    private MyPagerAdapter adapter;
    private LinearLayout ll_point_container;

    public PicSlideView(@NonNull Context context) {
        this(context, null);
    }

    public PicSlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicSlideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        imgPath = new ArrayList<>();
    }

    /**
     * The list is stored as given, not copied, and the view is rebuilt at once.
     */
    public void setPath(List<String> imgPath){
        this.imgPath = imgPath;
        init(mContext);
    }

    /**
     * Reuses a single task, and start drops any pending run first, so repeated calls never queue
     * two loops. The task is a Handler bound to the calling thread's looper, so call this from a
     * thread that has a Looper.
     */
    public void startPlay() {
        if (task == null) {
            task = new SwitchTask();
        }
        task.start();
    }

    public void stopPlay() {
        if (task != null) {
            task.stop();
        }
    }

    /**
     * 初始化
     *
     * @param mContext
     */
    public void init(Context mContext) {
        // A new list replaces the old pager and dots.
        removeAllViews();
        // Stops here, and stops autoplay, so that the modulo by size below never divides by zero.
        if(imgPath==null || imgPath.size()==0){
            stopPlay();
            return;
        }
        LayoutInflater.from(mContext).inflate(R.layout.layout_pic_slide, this, true);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        ll_point_container = (LinearLayout)findViewById(R.id.ll_point_container);
        adapter = new MyPagerAdapter();
        // The pager then jumps to size * 100. With 4 images that is page 400, and 400 % 4 = 0, so
        // the first image shows with 400 pages to its left.
        mViewPager.setAdapter(adapter);
        //为了让开始的时候就可以向左滑动
        mViewPager.setCurrentItem(imgPath.size() * 100);

        //更新指示器
        for (int i = 0; i < imgPath.size(); i++) {
            View point = new View(mContext);
            point.setBackgroundResource(R.drawable.shape_oval_dot_dark);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first dot is highlighted here because the jump above happens before the page
            // listener is added, so onPageSelected does not run for it.
            if (i != 0) {//如果不是第一位则有距离
                params.leftMargin = 8;
            } else {//如果是第一位则更改颜色
                point.setBackgroundResource(R.drawable.shape_oval_dot_orage);
            }
            ll_point_container.addView(point,params);
        }

        mViewPager.addOnPageChangeListener(this);

        // A press pauses autoplay and lifting the finger restarts the full interval; returning
        // false leaves swipe handling to the pager.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        if (task != null) {
                            task.stop();
                        }
                        break;
                    case MotionEvent.ACTION_UP://手指抬起
                        if (task != null) {
                            task.start();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Maps the page to a dot by modulo; page 401 with 4 images, for example, lights dot 1 and
     * darkens the rest.
     */
    @Override
    public void onPageSelected(int i) {
        //用于实现指示器高亮显示的当前图片
        //从0开始
        int currentIndex = i % imgPath.size();
        //遍历指示器集合控件
        int count = ll_point_container.getChildCount();
        for (int j = 0; j < count; j++) {
            View view = ll_point_container.getChildAt(j);
            if (j == currentIndex) {
                view.setBackgroundResource(R.drawable.shape_oval_dot_orage);
            } else {
                view.setBackgroundResource(R.drawable.shape_oval_dot_dark);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    class GetListTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result;
            try {
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                init(mContext);
            }
        }

    }

    /**
     * Reports Integer.MAX_VALUE pages while a list is set. Each page gets a new ImageView loaded
     * with Glide, showing load_img while loading or on error, and the view is removed when the
     * pager discards the page.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            //由于是无线轮播，所以设置为最大值
            return imgPath != null ? Integer.MAX_VALUE : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int newPosition = position % imgPath.size();

            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(imgPath.get(newPosition)).placeholder(R.mipmap.load_img).error(R.mipmap.load_img).into(iv);

            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 切换显示图片
     */
    private class SwitchTask extends Handler implements Runnable {

        /**
         * Moves one page forward, wrapping to 0 only at the last of the Integer.MAX_VALUE pages,
         * then reposts itself to run again after time_interval until stop removes it.
         */
        @Override
        public void run() {
            //获取当前图片的索引
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == mViewPager.getAdapter().getCount() - 1) {
                currentItem = 0;
            } else {
                currentItem++;
            }
            //设置到当前页
            mViewPager.setCurrentItem(currentItem);
            //如果开启了下一个任务就相当于形成一个闭环
            this.postDelayed(this, time_interval);
        }

        /**
         * 开始滚动
         */
        public void start() {
            //先移除已有的任务
            this.removeCallbacks(this);
            //参数1 执行的任务
            //参数2 延迟时间
            this.postDelayed(this, time_interval);
        }

        /**
         * 停止滚动
         */
        public void stop() {
            //停止执行下一个任务
            this.removeCallbacks(this);
        }
    }
}
