/*
 * Rows are plain text showing each file's absolute path, where the public selector shows a grid of
 * thumbnails.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the multi-image-selector picking screen (me.nereo): no image-selector library is
 * served here. Lists the image files found under the device's Pictures and DCIM folders, newest
 * first, and returns the picked paths with RESULT_OK under EXTRA_RESULT. Back returns
 * RESULT_CANCELED with no data. There is no camera entry: EXTRA_SHOW_CAMERA is read by nothing.
 */
public class MultiImageSelectorActivity extends Activity {
    /** Picked paths, an ArrayList of String. */
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private List<String> mImages = new ArrayList<>();
    private ListView mListView;
    private Button mDoneBtn;
    private int mMaxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        Intent intent = getIntent();
        mMaxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        int mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);

        // Images come only from walking these two folders on disk, not from the MediaStore query
        // the public selector uses, so pictures stored anywhere else never appear.
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(mImages, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setPadding(40, 40, 40, 40);
        root.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mListView.setEmptyView(empty);

        if (mode == MODE_SINGLE) {
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mImages));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(mImages.get(position));
                    finishWith(result);
                }
            });
        } else {
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mImages));
            if (origin != null) {
                for (String path : origin) {
                    int index = mImages.indexOf(path);
                    if (index >= 0) {
                        mListView.setItemChecked(index, true);
                    }
                }
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tick past the limit is taken back.
                    if (mListView.isItemChecked(position) && mListView.getCheckedItemCount() > mMaxCount) {
                        mListView.setItemChecked(position, false);
                        Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
                    }
                    updateDoneText();
                }
            });
            mDoneBtn = new Button(this);
            mDoneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(checkedImages());
                }
            });
            root.addView(mDoneBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            updateDoneText();
        }
        setContentView(root);
    }

    /** Adds the image files under dir, folders included, skipping hidden ones. */
    private void findImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                mImages.add(file.getAbsolutePath());
            }
        }
    }

    private ArrayList<String> checkedImages() {
        ArrayList<String> result = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mImages.size(); i++) {
            if (checked != null && checked.get(i)) {
                result.add(mImages.get(i));
            }
        }
        return result;
    }

    /** The done button works once at least one image is ticked. */
    private void updateDoneText() {
        mDoneBtn.setEnabled(mListView.getCheckedItemCount() > 0);
        mDoneBtn.setText("完成(" + mListView.getCheckedItemCount() + "/" + mMaxCount + ")");
    }

    private void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }
}
