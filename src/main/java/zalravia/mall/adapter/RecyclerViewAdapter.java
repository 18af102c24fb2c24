/*
 * Base adapter that puts an optional header view before a list of items of type T and an optional
 * footer view after it. getItemViewType, getItemCount and getRealPosition all shift positions by
 * one when a header is set. Header and footer rows are wrapped in Holder and never bound, while
 * normal rows go to the subclass's MyOnCreateViewHolder and MyOnBindViewHolder. On grid and
 * staggered grid layouts, the header and footer span the full width.
 */
package zalravia.mall.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.autolayout.utils.AutoUtils;
import com.privomex.framework.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //每个Item的数据
    private List<T> mList = new ArrayList<>();
    //点击事件接口
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void OnClick(int pos, T obg);
    }

    //FOOTER
    public static final int TYPE_FOOTER = 2;
    /**
     * 底部view
     */
    private View mFooterView;

    /**
     * 添加底部view
     *
     * @param mFooterView
     */
    public void addFooterView(View mFooterView) {
        // Unlike addHeaderView, this sends no notify call, so the footer row appears only after
        // the next refresh, for example from setList.
        this.mFooterView = mFooterView;
    }

    // 隐藏FooterView
    public void setHideFooter() {
        // addFooterView must have been called first. Hiding the view does not remove its row,
        // which still counts in getItemCount.
        mFooterView.setVisibility(View.GONE);
    }

    // 显示FooterView
    public void setVisibleFooter() {
        // Also needs a footer already set by addFooterView.
        mFooterView.setVisibility(View.VISIBLE);
    }

    // 获取FooterView
    public View getFooterView() {

        return mFooterView;
    }

    /**
     * 获取元素集合
     *
     * @return
     */
    public List<T> getList() {
        return mList;
    }
//FOOTER

    //HEADER
    public static final int TYPE_HEADER = 0;
    /**
     * 头部view
     */
    private View mHeaderView;

    /**
     * 添加头部view，并通知第一个位置插入
     *
     * @param mHeaderView
     */
    public void addHeaderView(View mHeaderView) {
        // notifyItemInserted(0) tells the RecyclerView that every existing row moved down one
        // place to make room for the header.
        this.mHeaderView = mHeaderView;
        notifyItemInserted(0);
    }

    //HEADER
//NORMAL
    // 一般的类型
    public static final int TYPE_NORMAL = 1;

//NORMAL

    /**
     * 追加数据并刷新列表
     *
     * @param list
     */
    public void setList(List<T> list) {
        // Appends rather than replaces: two calls with 3 items each leave 6 items. A full refresh
        // follows.
        mList.addAll(list);
        notifyDataSetChanged();
    }


    //HEADER,NORMAL,FOOTER
    @Override
    public int getItemViewType(int position) {
        // Example with a header, a footer and 3 items, which gives 5 rows: position 0 is
        // TYPE_HEADER, position 4 (3 + 1) is TYPE_FOOTER, and positions 1 to 3 are TYPE_NORMAL.
        // Without a header, position 0 is an ordinary item.
        if (position == 0) {
            return mHeaderView == null ? TYPE_NORMAL : TYPE_HEADER;
        } else if (position == mList.size() + (mHeaderView == null ? 0 : 1)) {
            return mFooterView == null ? TYPE_NORMAL : TYPE_FOOTER;
        } else {
            LogUtil.debugE("type_position", position + "");
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Header and footer holders wrap the single stored views instead of inflating new ones.
        // Any other type goes to the subclass.
        if ((mHeaderView != null) && (viewType == TYPE_HEADER)) {
            return new Holder(mHeaderView);
        }
        if ((mFooterView != null) && (viewType == TYPE_FOOTER)) {
            return new Holder(mFooterView);
        }
        return MyOnCreateViewHolder(parent, viewType);
    }

    /**
     * 获取Item的position，有Header需去掉Header的一个位置
     *
     * @param holder
     * @return
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Example: with a header, layout position 2 maps to list index 1. Without a header, the
        // position is used unchanged.
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            //Header不需要绑定
            return;
        }
        if (getItemViewType(position) == TYPE_FOOTER) {
            //Footer不需要绑定
            return;
        }
        // pos and data are fixed for this binding, and the click handler below reports those same
        // values.
        final int pos = getRealPosition(holder);
        final T data = mList.get(pos);
        MyOnBindViewHolder(holder, pos, data);
        //只有点击
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnClick(pos, data);
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only here, so it must be set on the RecyclerView before this
        // adapter is attached, or no span lookup is installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer take all spans and so fill a whole row. Every other item
                    // takes one cell.
                    if (getItemViewType(position) == TYPE_HEADER)
                        return gridLayoutManager.getSpanCount();
                    else if (getItemViewType(position) == TYPE_FOOTER)
                        return gridLayoutManager.getSpanCount();
                    else
                        return 1;
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Positions 0 and mList.size() + 1 span all columns; for example, with 4 items these
            // are positions 0 and 5. All other rows take one column.
            if (holder.getLayoutPosition() == 0) {
                p.setFullSpan(true);
            } else if (holder.getLayoutPosition() == mList.size() + 1) {
                p.setFullSpan(true);
            } else {
                p.setFullSpan(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 items with both a header and a footer give 3 + 1 + 1 = 5.
        int begin;
        if (mHeaderView == null) {
            begin = mList.size();
        } else {
            begin = mList.size() + 1;
        }
        if (mFooterView != null)
            begin = begin + 1;
        return begin;
    }

    public abstract RecyclerView.ViewHolder MyOnCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void MyOnBindViewHolder(RecyclerView.ViewHolder holder, int position, T data);

    /**
     * 通用Holder
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
            // Each header or footer view goes through AutoUtils.autoSize when its Holder is
            // created.
            AutoUtils.autoSize(itemView);
            if (itemView == mFooterView) {
            }
        }
    }
}
