package zalravia.mall.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 懒加载的ViewPager
 * <p>
 * A plain ViewPager always builds the pages next to the current one. After
 * setOffscreenPageLimit(0) this one builds only the page in view: neighbours are empty
 * placeholders, and a page is built from the real adapter once it is the current page and the
 * pager has stopped scrolling. Fragment pages therefore start (and load their data) only when
 * shown. With a limit of 1 or more it behaves like ViewPager.
 */
public class LazyViewPager extends ViewPager {
    private boolean lazy;
    private int scrollState = SCROLL_STATE_IDLE;
    private LazyAdapter lazyAdapter;

    public LazyViewPager(Context context) {
        super(context);
        init();
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A jump without animation stays idle; an animated one loads when it settles.
                if (scrollState == SCROLL_STATE_IDLE) {
                    loadCurrentPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    loadCurrentPage();
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        lazyAdapter = adapter == null ? null : new LazyAdapter(adapter);
        super.setAdapter(lazyAdapter);
    }

    /**
     * 0 turns on lazy loading; ViewPager itself is given at least 1.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        lazy = limit < 1;
        super.setOffscreenPageLimit(Math.max(1, limit));
    }

    /**
     * Swaps the placeholder at the current page, if there is one, for the real page.
     */
    private void loadCurrentPage() {
        if (lazyAdapter != null && lazyAdapter.hasPlaceholder(getCurrentItem())) {
            lazyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stand-in for a page that has not been built yet; it has no view.
     */
    private static class Placeholder {
        final int position;

        Placeholder(int position) {
            this.position = position;
        }
    }

    /**
     * Passes everything to the real adapter, except that pages other than the current one are
     * placeholders while lazy.
     */
    private class LazyAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        private final List<Placeholder> placeholders = new ArrayList<>();

        LazyAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        boolean hasPlaceholder(int position) {
            for (Placeholder placeholder : placeholders) {
                if (placeholder.position == position) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (lazy && position != getCurrentItem()) {
                Placeholder placeholder = new Placeholder(position);
                placeholders.add(placeholder);
                return placeholder;
            }
            return adapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof Placeholder) {
                placeholders.remove(object);
            } else {
                adapter.destroyItem(container, position, object);
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (!(object instanceof Placeholder)) {
                adapter.setPrimaryItem(container, position, object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return !(object instanceof Placeholder) && adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof Placeholder) {
                // The placeholder of the page in view is dropped, so ViewPager builds the page.
                return ((Placeholder) object).position == getCurrentItem() ? POSITION_NONE : POSITION_UNCHANGED;
            }
            return adapter.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(position);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
