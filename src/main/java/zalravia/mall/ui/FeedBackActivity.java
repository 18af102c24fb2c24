/*
 * Lets the user type feedback, attach up to five images and submit both, with a link to a feedback
 * list screen. mImageDatas drives the image grid and ends with an empty string serving as the add
 * slot whenever fewer than five images are held. mBase64Image holds one Base64 string per picked
 * image in the same order, so deleting by position removes from both. Picking goes through
 * setPermission, the permission callback and MultiImageSelector, and results land in
 * onActivityResult. horizontal_layout resizes the grid after every change to the list.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.ImageItemAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.MyHttpUtil;

public class FeedBackActivity extends BZYBaseActivity implements View.OnClickListener {
    private View iv_backBtn;
    private EditText edit;
    private TextView commitBtn;
    private TextView feedBackList;
    private static final int REQUEST_IMAGE = 1;
    /**
     * Passed to the selector as its origin list in initSelector, then replaced by each new pick
     * result.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private MultiImageSelector mSelector;
    private List<String> mImageDatas;
    private ImageItemAdapter adapter;
    private GridView feedback_GridView;
    /**
     * Holds only the most recent encoding while onActivityResult's loop appends each one to
     * mBase64Image.
     */
    private String mBase64 = "";
    private List<String> mBase64Image;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initSelector();
    }

    private void findView() {
        edit = (EditText) onfindViewById(R.id.edit);
        commitBtn = (TextView) onfindViewById(R.id.commitBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        feedBackList = (TextView) onfindViewById(R.id.feedBackList);
        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        feedBackList.setOnClickListener(this);
        // 动态Gv
        mBase64Image = new ArrayList<>();
        feedback_GridView = (GridView) findViewById(R.id.feedback_GridView);
        mImageDatas = new ArrayList<>();
        mImageDatas.add("");
        adapter = new ImageItemAdapter(mImageDatas, this);

        adapter.setAddImageListener(new ImageItemAdapter.AddImageListener() {
            @Override
            public void OnAddClickListener() {
                // 跳转调取相机 和相册的工具类
                setPermission();
            }

            @Override
            public void onDeleteListener(int postion) {
                // Example: five images and no slot, delete position 1, and four images remain; the
                // last is non-empty and the size is 4, so an add slot is appended. With three
                // images plus slot, deleting leaves the slot at the end and nothing is added.
                // mBase64Image is trimmed at the same position so encodings stay aligned with
                // paths.
                mImageDatas.remove(postion);
                if (!TextUtils.isEmpty(mImageDatas.get(mImageDatas.size() - 1)) && mImageDatas.size() != 5) {
                    mImageDatas.add("");
                }
                horizontal_layout();
                adapter.notifyDataSetChanged();
                mBase64Image.remove(postion);
            }

        });
        horizontal_layout();
        feedback_GridView.setAdapter(adapter);
    }


    // 设置选中相片和拍照的组件参数
    public void initSelector() {
        // Configures the selector once; setPermission and the permission callback later override
        // the count with the number of free slots.
        mSelector = MultiImageSelector.create(this);
        /**
         * 显示相机
         *
         * @param show true 显示 false 不显示
         * @return MultiImageSelector
         */
        mSelector.showCamera(true);
        /**
         * 最大图片选择张数
         *
         * @param count count > 0
         * @return MultiImageSelector
         */
        mSelector.count(5);

        /**
         * 图片选择
         *
         * @return MultiImageSelector
         */
        mSelector.single();

        /**
         * 多图片选择
         *
         * @return MultiImageSelector
         */
        mSelector.multi();

        /**
         * 已经选择的图片
         * @param images 图片列表
         * @return MultiImageSelector
         */
        mSelector.origin(imgs);
    }

    // 提交意见反馈
    private void commitFeedBack() {
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());

        // Empty text shows a toast and sends nothing; otherwise the parameters are, in order, the
        // member id, the text and a JSON array of the Base64 images.
        if (TextUtils.isEmpty(edit.getText().toString())) {
            showToast("亲，请输入反馈的内容");
        } else {
            list.add(edit.getText().toString());
            list.add(new Gson().toJson(mBase64Image));
            MyHttpUtil.getInstance(this).getData(54, list, new ResultCallback<StringResultInfo>() {
                @Override
                public void onError(Call request, Exception e) {
                    dismissLoadDialog();
                    showToast("提交失败");
                }

                @Override
                public void onBefore(Request request) {
                    showLoadDialog();
                }

                @Override
                public void onResponse(StringResultInfo response) {
                    // This callback closes the loading dialog itself. On err_code "10000" the
                    // images, encodings and text are reset to the starting state of one add slot;
                    // "10032" opens LoginActivity; any other code reports failure.
                    dismissLoadDialog();
                    if (response.getErr_code().equals("10000")) {
                        mImageDatas.clear();
                        mBase64Image.clear();
                        mImageDatas.add("");
                        horizontal_layout();
                        adapter.notifyDataSetChanged();
                        edit.setText("");

                        Toast.makeText(FeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        showToast("提交失败");
                    }

                }
            });
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backBtn:
                finish();
                break;
            case R.id.commitBtn:
                commitFeedBack();
                break;
            case R.id.feedBackList:
                Intent intent = new Intent(this, FeedBackListActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_IMAGE is handled. The trailing add slot is removed
        // before the picked paths are appended, and a new slot is added only while the total is
        // under five: two images plus slot, picking two, gives four paths and a slot.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                imgs = data.getStringArrayListExtra("select_result");
                mImageDatas.remove(mImageDatas.size() - 1);
                mImageDatas.addAll(imgs);

                if (mImageDatas.size() < 5) {
                    mImageDatas.add("");
                }
                horizontal_layout();
                adapter.notifyDataSetChanged();

                // Each picked path is shrunk and Base64-encoded in pick order and appended after
                // earlier encodings, so indices match mImageDatas.
                for (int i = 0; i < imgs.size(); i++) {
                    Log.e("图片路径", imgs.get(i) + "");

                    Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgs.get(i));
                    mBase64 = BitmapUtil.bitmaptoBase64Str(smallBitmap);
                    mBase64Image.add(mBase64);
                }
            }
        }
    }

    public void setPermission() {
        // The remaining allowance is five minus the images already encoded: with two held, the
        // picker allows three. From API 23 camera and storage are requested together under code
        // 200; older versions use cameraPermission with code 102. When already granted, the picker
        // starts at once.
        if (Build.VERSION.SDK_INT >= 23) { // 6.0才用动态权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat
                    .checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                mSelector.count(5 - mBase64Image.size());
                mSelector.start(this, REQUEST_IMAGE);
            }
        } else {
            cameraPermission();
        }

    }

    /**
     * 检查拍照权限
     */
    private void cameraPermission() {
        // Reached only from setPermission below API 23; a request made here comes back to
        // onRequestPermissionsResult with code 102.
        int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限。去申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
        } else {
            mSelector.count( 5 - mBase64Image.size());
            mSelector.start(this, REQUEST_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Not handed to BZYBaseActivity, whose handler of code 200 would open the camera as well.
        // Both request codes resume the picker with the same remaining count.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mSelector.count(5 - mBase64Image.size());
                mSelector.start(this, REQUEST_IMAGE);
            } else {
                showToast("操作失败");
            }
        } else if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mSelector.count(5 - mBase64Image.size());
                mSelector.start(this, REQUEST_IMAGE);
            } else {
                Toast.makeText(activity, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 动态改变GV宽度
    public void horizontal_layout() {
        // 获取 cell的 个数
        int itemCount = mImageDatas.size();
        // Sizes the grid to one column per entry, including the add slot. Widths are in dp scaled
        // by density and rounded: with three entries at density 2, the grid is (int)(65·3·2 + 0.5)
        // = 390 px wide and each column (int)(60·2 + 0.5) = 120 px, leaving 5 dp per entry beyond
        // the column width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // 计算出 具体宽度
        int allWidth = (int) (65 * itemCount * density + 0.5f);

        int itemWidth = (int) (60 * density + 0.5f);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        feedback_GridView.setLayoutParams(linearParams);
        feedback_GridView.setColumnWidth(itemWidth);
        // Spacing is given in raw pixels, not scaled by density.
        feedback_GridView.setHorizontalSpacing(10);
        feedback_GridView.setStretchMode(GridView.NO_STRETCH);
        // One column per entry makes the grid a single row that grows sideways.
        feedback_GridView.setNumColumns(itemCount);
    }

}
