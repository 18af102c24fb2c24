/*
 * Collects a review for each product passed in the launching intent, plus two shop-wide star
 * ratings, and posts them as one JSON payload. initView wires the views, creates the product list
 * and then fills it from the intent, so that order must hold. Each list row, through
 * EditEvaluateAdapter, asks for images. The activity stores the selector, count and request code,
 * gets camera permission, starts the picker and, in onActivityResult, folds the picked paths back
 * into the adapter's per-row image list. getEvaluationGoods validates each row, Base64-encodes its
 * images and sends the payload through MyHttpUtil.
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
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.adapter.EditEvaluateAdapter;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.EvaluationGoods;
import zalravia.mall.model.General;
import zalravia.mall.model.GoodInfo;
import zalravia.mall.util.MyHttpUtil;
import zalravia.mall.view.ItemListView;

public class EditEvaluateActivity extends BZYBaseActivity implements View.OnClickListener {
    private List<GoodInfo> mDatas;
    private ItemListView mItemListView;
    private View iv_backBtn;
    private List<GoodInfo> mGoodList;
    private View commitBtn;
    private EditEvaluateAdapter mAdapter;
    /**
     * Per-row Base64 image strings, keyed by adapter position.
     */
    private Map<Integer, List<String>> mBase64Image;
    private RatingBar service_evaluate, description_evaluate;
    private TextView tai_server, wu_server;
    /**
     * Request code and image count from the last adapter request, kept in fields so
     * onRequestPermissionsResult can restart the picker after the permission dialog returns.
     */
    private int rqCode;
    private int countIm;
    private MultiImageSelector multiImageSelector;

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        findView();
        initData();
        getMyIntent();
    }


    // 接收跳转传入的商品数据
    private void getMyIntent() {
        // Requires initData to have created mGoodList first, and a missing "goodList" extra would
        // make list.size() throw. Items whose back_status is "3" are dropped, so adapter positions
        // index only the kept items.
        mGoodList.clear();
        List<GoodInfo> list = (List<GoodInfo>) getIntent().getSerializableExtra("goodList");
        for (int i = 0; i < list.size(); i++) {
            if (!"3".equals(list.get(i).getBack_status())) {
                mGoodList.add(list.get(i));
            }
        }
        mAdapter = new EditEvaluateAdapter(mGoodList, this);
        mAdapter.setAddImagViewListener(new EditEvaluateAdapter.AddImagViewListener() {
            @Override
            public void setOnAddImagViewListener(MultiImageSelector selector, int countImage, int requestCode) {
                multiImageSelector = selector;
                countIm = countImage;
                rqCode = requestCode;
                setPermission(selector, countImage);
            }
        });

        mItemListView.setAdapter(mAdapter);
    }

    private void initData() {
        // Both bars start at five stars, which is also what is sent if the user never touches
        // them.
        description_evaluate.setRating(5L);
        service_evaluate.setRating(5L);
        mGoodList = new ArrayList<>();
    }

    private void findView() {
        mDatas = new ArrayList<>();
        wu_server = (TextView) findViewById(R.id.wu_server);
        tai_server = (TextView) findViewById(R.id.tai_server);
        mItemListView = (ItemListView) onfindViewById(R.id.itemListView);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        description_evaluate = (RatingBar) onfindViewById(R.id.description_evaluate);
        service_evaluate = (RatingBar) onfindViewById(R.id.service_evaluate);
        commitBtn = onfindViewById(R.id.commitBtn);
        iv_backBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        mBase64Image = new HashMap<>();

        // 描述评分
        description_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Maps the float rating to a label: above 3 is 好, exactly 3 is 中, anything lower
                // is 差; for example 3.5 gives 好 and 2.5 gives 差.
                if (rating > 3){
                    wu_server.setText("好");
                }else if(rating == 3){
                    wu_server.setText("中");
                } else{
                    wu_server.setText("差");
                }
            }
        });

        // Same three-way label rule as the description bar, written to tai_server.
        service_evaluate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 3){
                    tai_server.setText("好");
                }else if(rating == 3){
                    tai_server.setText("中");
                } else{
                    tai_server.setText("差");
                }
            }
        });


    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_edit_evaluate;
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
                getEvaluationGoods();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent leaves every row unchanged. Row i is matched by request code 1000 + i, so
        // row 2 answers to 1002.
        if (data != null) {
            for (int i = 0; i < mGoodList.size(); i++) {
                if (requestCode == 1000 + i) {
                    ArrayList<String> select_resultList = data.getStringArrayListExtra("select_result");
                    List<String> list = mAdapter.mImageDatas.get(i);

                    // The last entry of each row's list is the empty add slot; it is removed, the
                    // picked paths are appended, and a new slot goes after them only while the
                    // total stays under five. Example: two images plus slot, pick two: 2 + 2 = 4 <
                    // 5, so the row becomes four paths and a slot; picking three gives five paths
                    // and no slot.
                    list.remove(list.size() - 1);
                    if (list.size() + select_resultList.size() < 5) {
                        select_resultList.add("");
                    }
                    list.addAll(select_resultList);

                    // Encodings accumulate per row index across repeated picks, with the row's
                    // list created on first use.
                    List<String> mBase64 = mBase64Image.get(i);
                    if (mBase64 == null) {
                        mBase64 = new ArrayList<>();
                    }
                    for (int j = 0; j < select_resultList.size(); j++) {
                        if (select_resultList.get(j) != null) {
                            Bitmap smallBitmap = BitmapUtil.getSmallBitmap(select_resultList.get(j));
                            String bitmapStr = BitmapUtil.bitmaptoBase64Str(smallBitmap);
                            mBase64.add(bitmapStr);

                        }
                    }
                    mBase64Image.put(i, mBase64);
                    // 重新赋值给Map

                    mAdapter.mImageDatas.put(i, list);

                    // Redraws all rows so the new thumbnails and the add slot appear.
                    mAdapter.notifyDataSetChanged();
                }


            }
        }
    }


    // 商品评价
    public void getEvaluationGoods() {
        // Request parameters are positional: the member id first, then the JSON payload appended
        // at the end.
        List<String> list = new ArrayList<>();
        list.add(Constant.account.getResult().getMid());

        EvaluationGoods evaluationGoods = new EvaluationGoods();
        // The order id is taken from the first kept item, so an empty mGoodList would throw here
        // before any validation.
        evaluationGoods.setOrder_id(mGoodList.get(0).getOrder_id());

        List<EvaluationGoods.GoodsEvaluationBean> beanList = new ArrayList<>();
        for (int i = 0; i < mGoodList.size(); i++) {

            List<String> mBase64 = new ArrayList<>();
            EvaluationGoods.GoodsEvaluationBean evaluationBean = new EvaluationGoods.GoodsEvaluationBean();
            evaluationBean.setGoods_id(mGoodList.get(i).getGoods_id());

            // Validation stops at the first item with empty text or text over 200 characters; the
            // toast is shown and nothing is sent, even for items already checked.
            if (TextUtils.isEmpty(mGoodList.get(i).getEvaluation_content())) {
                showToast("亲,请输入评价内容");
                return;
            } else if (mGoodList.get(i).getEvaluation_content().length() > 200) {
                showToast("亲,评价的内容不能超过200字哦");
                return;
            } else {
                evaluationBean.setEvaluation_content(mGoodList.get(i).getEvaluation_content());
            }
            evaluationBean.setGoods_stars(mGoodList.get(i).getEvaluation_stars());

            // 获得Base64的图片
            List<String> imgPath = mAdapter.mImageDatas.get(i);
            // Every non-empty path in the row is shrunk with BitmapUtil.getSmallBitmap and
            // Base64-encoded; the empty add-slot entry is skipped by the isEmpty check.
            mBase64.clear();
            for (int j = 0; j < imgPath.size(); j++) {
                if (imgPath.get(j) != null && !TextUtils.isEmpty(imgPath.get(j))) {
                    Bitmap smallBitmap = BitmapUtil.getSmallBitmap(imgPath.get(j));
                    String bitmapStr = BitmapUtil.bitmaptoBase64Str(smallBitmap);
                    mBase64.add(bitmapStr);

                }
            }

            evaluationBean.setEvaluation_imgs(mBase64);
            beanList.add(evaluationBean);
        }
        evaluationGoods.setGoods_evaluation(beanList);
        // Ratings are truncated to int and sent as strings, so a 4.5-star bar is sent as "4".
        evaluationGoods.setShipping_stars("" + (int) description_evaluate.getRating());
        evaluationGoods.setAttitude_stars("" + (int) service_evaluate.getRating());
        list.add(new Gson().toJson(evaluationGoods));

        // The loading dialog is shown in onBefore and dismissed in onAfter, and onError also
        // dismisses it directly. On err_code "10000" the server's result text is shown and the
        // activity closes; otherwise err_msg is shown and the screen stays open for another try.
        MyHttpUtil.getInstance(this).getData(74, list, new ResultCallback<General>() {
            @Override
            public void onError(Call request, Exception e) {
                dismissLoadDialog();
                showToast("操作失败");
            }

            @Override
            public void onBefore(Request request) {
                showLoadDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoadDialog();
            }

            @Override
            public void onResponse(General response) {
                if (response.getErr_code().equals("10000")) {
                    showToast(response.getResult());
                    finish();
                } else {
                    showToast(response.getErr_msg());
                }
            }
        });

    }


    public void setPermission(MultiImageSelector mSet, int countImage) {
        final MultiImageSelector multiImageSelector = mSet;
        final int count = countImage;
        // From API 23 camera and storage are checked together and requested under code 200. Older
        // versions go through cameraPermission, which checks only the camera and uses code 102.
        // When permission is already granted the picker starts at once with the given count and
        // the stored rqCode.
        if (Build.VERSION.SDK_INT >= 23) { // 6.0才用动态权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat
                    .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                multiImageSelector.count(count);
                multiImageSelector.start(this, rqCode);
            }
        } else {
            cameraPermission(multiImageSelector, count);
        }

    }

    /**
     * 检查拍照权限
     */
    private void cameraPermission(MultiImageSelector multiImageSelector, int countImage) {
        // ActivityCompat gives the same check below API 23; after a request the flow resumes in
        // onRequestPermissionsResult with code 102.
        int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有权限。去申请权限。
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 102);
        } else {
            multiImageSelector.count(countImage);
            multiImageSelector.start(this, rqCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Not handed to BZYBaseActivity, whose handler of code 200 would open the camera as well.
        // 102 follows the camera-only request and 200 the camera-plus-storage one. Both resume the
        // picker with the count and code stored by the adapter listener.
        if (requestCode == 102) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                multiImageSelector.count(countIm);
                multiImageSelector.start(this, rqCode);
            } else {
                showToast("操作失败");
            }
        } else if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                multiImageSelector.count(countIm);
                multiImageSelector.start(this, rqCode);
            } else {
                Toast.makeText(activity, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
