/*
 * Shows a full-width drop-down grid of category entries built from a list of Stair.StairInfo and
 * reports which cell was tapped. The constructor stores the activity and the list, then init
 * inflates the layout, binds a GoodsCategoryAdapter to the grid and sets up the window.
 * setPosition later pushes a highlighted index into that adapter, and a tap forwards the cell
 * index to the registered listener before closing the window.
 */
package zalravia.mall.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.List;

import zalravia.mall.R;
import zalravia.mall.adapter.GoodsCategoryAdapter;
import zalravia.mall.model.Stair;

/**
 * 种类的popwindow
 *
 */

public class CategoryPopupWindow extends PopupWindow {


    private Activity context;
    private View view;
    private GridView mGridView;
    private List<Stair.StairInfo> mDatas;
    private GoodsCategoryAdapter mAdapter;
    public CategoryItmeSelectListener mListener;

    public CategoryPopupWindow(Activity context,List<Stair.StairInfo> mDatas) {

        super(context);

        this.context = context;
        this.mDatas=mDatas;
        init();

    }

    private int position ;
    public void setPosition(int position) {
        if(mAdapter!=null) {
            mAdapter.position = position;
            // Writing the index into the adapter is not enough on its own; notifyDataSetChanged
            // makes the grid redraw so the new highlight appears.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        view = inflater.inflate(R.layout.popupwindow_category, null);
        mGridView = (GridView) view.findViewById(R.id.mGridView);
        mAdapter=new GoodsCategoryAdapter(mDatas,context);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional: with none set, a tap still closes the window, and the
                // choice is simply lost.
                if (mListener != null) {
                    mListener.onCategoryItmeSelectListener(position);
                }
                dismiss();
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setFocusable(true);
        // PopupWindow needs a background drawable to handle touches and the back key for
        // dismissing itself on some platform versions, so an empty BitmapDrawable is set.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupAnimation3);

    }



    public void setOnCategoryItmeSelectListener(CategoryItmeSelectListener listener) {
        mListener = listener;
    }

    /**
     * Receives the zero-based position of the tapped grid cell.
     */
    public interface CategoryItmeSelectListener {
        void onCategoryItmeSelectListener(int position);
    }

}
