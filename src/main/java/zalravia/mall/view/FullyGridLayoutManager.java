package zalravia.mall.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 类描述: 完全展开的网格布局管理器，用于嵌套在首页列表中的RecyclerView
 * <p>
 * With a wrap_content RecyclerView the grid measures every row, so all cells are shown; it never
 * scrolls by itself, and vertical drags go to the outer list.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
