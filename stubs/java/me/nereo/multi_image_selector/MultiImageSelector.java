package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the multi-image-selector builder (me.nereo): no image-selector library is served
 * here. Collects the settings, then start() opens MultiImageSelectorActivity, which answers
 * the request code with the picked paths under MultiImageSelectorActivity.EXTRA_RESULT
 * ("select_result").
 */
public class MultiImageSelector {
    private Context mContext;
    private boolean mShowCamera = true;
    private int mMaxCount = 9;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;
    private ArrayList<String> mOriginData;

    private MultiImageSelector(Context context) {
        mContext = context;
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector(context);
    }

    /** Whether a camera entry is offered (the stand-in has none: see the activity). */
    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    /** Most images that can be picked in multi mode. */
    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    /** One tap picks one image and returns. */
    public MultiImageSelector single() {
        mMode = MultiImageSelectorActivity.MODE_SINGLE;
        return this;
    }

    /** Images are ticked, up to count, and returned with the done button. */
    public MultiImageSelector multi() {
        mMode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    /** Paths shown ticked when the selector opens. */
    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
