/*
 * An abstract RecyclerView adapter that lays out positions as header rows, then one row per list
 * item, then bottom rows. Subclasses supply the header and bottom counts, a holder for each type,
 * the binding and a loading listener. getItemViewType maps a position to a type, and
 * onCreateViewHolder asks the subclass for the matching holder. onBindViewHolder passes the raw
 * position on to initView. A scroll listener added in the constructor calls the loading listener
 * while bottom rows exist. getViewFromLayout fills holder fields by reflection.
 */
package zalravia.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

public abstract class HeaderBottomAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These type ids are returned by getItemViewType and matched again in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    private Context mContext;
    protected List<T> list;
    private LayoutInflater mLayoutInflater;
    /**
     * Only stored and returned through the getter; nothing in this class calls it.
     */
    private OnItemClickListener OnItemClickListener;

    public HeaderBottomAdapter(Context context, List<T> list, RecyclerView recyclerView) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
        // The RecyclerView must be non-null. Each construction adds another scroll listener to it.
        setScrollListener(recyclerView);
    }
    /**
     * 这里把顶部的条目算在position中
     * 要在子类的initView方法中减去headerCount
     */
    public int getContentItemCount() {
        // Counts only the list entries, so list must be non-null.
        return list.size();
    }

    /**
     * 判断是否要显示头布局
     */
    public boolean isHeaderView(int position) {
        // Header rows occupy positions 0 to headerCount-1.
        return getHeaderCount() != 0 && position < getHeaderCount();
    }

    // 根据条目决定这个条目的布局是底部还是其他，因为底部条目的point会是最后一个条目（最后一个索引，就是子条目的个数）
    public boolean isBottomView(int position) {
        // With 1 header, 5 items and 1 bottom row, position 0 is the header, positions 1 to 5 are
        // content, and position 6 is the bottom.
        return getBottomCount() != 0 && position >= getHeaderCount() + getContentItemCount();
    }

    /**
     * @param position recyclerView里的条目位置
     */
    @Override
    public int getItemViewType(int position) {
        int ContentItemCount = getContentItemCount();
        // The header is tested before the bottom, and every other position is content.
        return isHeaderView(position) ? ITEM_TYPE_HEADER :
                isBottomView(position) ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
    }

    /**
     * @param viewType  头布局类型、内容布局类型、尾布局类型
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The viewGroup is ignored, because the subclass builds its own holders; an unknown type
        // yields null.
        return viewType == ITEM_TYPE_HEADER ? getHeaderHole() :
                viewType == ITEM_TYPE_CONTENT ? getItemHole() :
                        viewType == ITEM_TYPE_BOTTOM ? getBottomHole() : null;
    }

    public HeaderBottomAdapter.OnItemClickListener getOnItemClickListener() {
        return OnItemClickListener;
    }

    public void setOnItemClickListener(HeaderBottomAdapter.OnItemClickListener onItemClickListener) {
        OnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // With one header, the first list item arrives here as position 1, so subclasses subtract
        // getHeaderCount() before indexing list.
        initView(viewHolder, position);
    }

    public abstract RecyclerView.ViewHolder getHeaderHole();

    public abstract RecyclerView.ViewHolder getItemHole();

    public abstract RecyclerView.ViewHolder getBottomHole();

    public abstract void initView(RecyclerView.ViewHolder holder, int position);

    public abstract int getHeaderCount();

    public abstract int getBottomCount();

    /**
     * 头部、内容与底部条目的总数
     */
    @Override
    public int getItemCount() {
        // For example, 1 + 5 + 1 gives 7 positions.
        return getHeaderCount() + getContentItemCount() + getBottomCount();
    }


    public interface OnLoadingListener {
        void loading();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public abstract OnLoadingListener getmOnLoadingListener();

    private void setScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // There is no position check, so loading() fires on every scroll callback while
                // bottom rows exist, not only at the end of the list; the listener has to ignore
                // repeat calls itself.
                if (getBottomCount() != 0 && getmOnLoadingListener() != null) {
                    getmOnLoadingListener().loading();
                }
            }
        });
    }

    /**
     * 通过对象获得布局文件中的所有的控件,并将底层的判断封装，方便其他的子类注入
     */
    public void getViewFromLayout(Object object, View view) throws IllegalAccessException, IllegalArgumentException {
        // Only fields declared on the object's own class are visited. Each field is matched first
        // to a view whose tag equals the field name, then to a view whose id resource has that
        // name. A field with no match is left unchanged, and a field whose type does not fit the
        // found view throws IllegalArgumentException.
        Class aclass = object.getClass();
        // 获取Field Field 是成员变量
        Field[] field = aclass.getDeclaredFields();
        // 遍历
        for (Field f : field) {
            // 设置允许访问 只针对private类型
            f.setAccessible(true);
            // 按字段名作为TAG查找控件
            View imgView=view.findViewWithTag(f.getName());
            if (imgView != null) {
                // 给object中的成员变量赋值
                f.set(object, imgView);
            }else{
                // 按字段名查找同名的资源id
                int resId= mContext.getResources().getIdentifier(f.getName(), "id", mContext.getPackageName());
                imgView=view.findViewById(resId);
                if(imgView!=null){
                    // 给object中的成员变量赋值
                    f.set(object, imgView);
                }
            }
        }
    }
}
