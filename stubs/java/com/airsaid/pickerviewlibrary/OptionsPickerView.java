package com.airsaid.pickerviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Stand-in for the airsaid PickerView option picker: no picker library is served here. A dialog
 * listing the options (one column); tapping one closes it and tells the listener its index.
 */
public class OptionsPickerView<T> {
    private Context mContext;
    private ArrayList<T> mOptions = new ArrayList<>();
    private OnOptionsSelectListener mListener;

    /** Told the picked index; with one column the second and third indexes are always 0. */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    /** The options, shown by their toString() in list order. */
    public void setPicker(ArrayList<T> options) {
        mOptions = options;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        CharSequence[] items = new CharSequence[mOptions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(mOptions.get(i));
        }
        new AlertDialog.Builder(mContext)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onOptionsSelect(which, 0, 0);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
