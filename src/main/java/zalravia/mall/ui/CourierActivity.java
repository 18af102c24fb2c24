/*
 * Lets the user fill in the return shipment for a back order: a logistics company picked on
 * another screen, a tracking number typed or scanned, and an optional photo, then submits them.
 * initView wires the taps, requests company names in the background and builds the image selector.
 * The shared position field (1 for photo, 2 for scan) is set on each tap and read again after
 * camera access is granted, to choose between the selector and the scanner. onActivityResult feeds
 * the returned photo, scan text or company back into the fields, and a successful submit finishes
 * with result code 100.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import zalravia.jzxing.activity.CaptureActivity;
import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.LogisticsCompanyInfo;
import zalravia.mall.util.MyHttpUtil;

/**
 * 快递填写
 */
public class CourierActivity extends BZYBaseActivity implements View.OnClickListener {
    /**
     * Request code for the image selector; its result is only taken together with RESULT_OK.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Request code for the camera-only request made by cameraPermission and answered in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 102;

    public static final int REQUEST_QR_CODE = 101;
    /**
     * Used both as the request code for CompanyListActivity and as the result code set after a
     * successful submit.
     */
    public static final int LOGISTICS_COMPANY_CODE = 100;

    private ImageView scan_iv;
    private TextView logistics_company;
    private LinearLayout logistics_company_ll;
    private EditText logistics_no;
    private ImageView logistics_iv;
    private TextView title_tv;
    private ImageView delete_iv;
    private TextView submit_tv;
    private OptionsPickerView mOptionsPickerView1;
    private ArrayList<String> mLists;
    private MultiImageSelector mSelector;
    /**
     * 1 after a tap on the photo tile, 2 after a tap on the scan icon, 0 before any tap; any other
     * value leads the permission callbacks to the scanner.
     */
    private int position;
    /**
     * Base64 of the chosen photo, sent as the fourth submit parameter; stays empty when no photo
     * is chosen or after it is deleted.
     */
    private String mBase64 = "";
    /**
     * Id of the last picked company, handed back to CompanyListActivity as the "id" extra.
     */
    private String mId = "";
    /**
     * Replaced by the path list the selector returns; only its first path is read.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_courier;
    }

    @Override
    public int getParentId() {
        return 0;
    }

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        delete_iv = (ImageView) findViewById(R.id.delete_iv);
        delete_iv.setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("填写快递");
        logistics_company = (TextView) findViewById(R.id.logistics_company);
        logistics_no = (EditText) findViewById(R.id.logistics_no);
        mLists = new ArrayList<>();
        submit_tv = (TextView) findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(this);
        logistics_company_ll = (LinearLayout) findViewById(R.id.logistics_company_ll);
        logistics_company_ll.setOnClickListener(this);
        mOptionsPickerView1 = new OptionsPickerView(this);
        logistics_iv = (ImageView) findViewById(R.id.logistics_iv);
        logistics_iv.setOnClickListener(this);
        scan_iv = (ImageView) findViewById(R.id.scan_iv);
        scan_iv.setOnClickListener(this);
        // Company names arrive asynchronously into mLists; the selector must be built here because
        // the photo paths call start() on mSelector.
        getExpressCompanyList();
        initSelector();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below needs a non-null Intent, so a return without data leaves all fields
        // unchanged.
        if (data != null) {
            if ((requestCode == REQUEST_IMAGE) && (resultCode == RESULT_OK)) {
                // Get Image Path List
                imgs = data.getStringArrayListExtra("select_result");
                // Only the first path is read; the selector is configured with count(1).
                Bitmap bitmap = BitmapUtil.getSmallBitmap(imgs.get(0));
                // The same scaled bitmap is encoded and shown, so the uploaded image matches the
                // preview.
                mBase64 = BitmapUtil.bitmaptoBase64Str(bitmap);
                delete_iv.setVisibility(View.VISIBLE);
                logistics_iv.setImageBitmap(bitmap);
            }
            if (requestCode == REQUEST_QR_CODE) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string, 2 reports a decode
                // failure, and any other value does nothing.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result != null) {
                        // The scanned text replaces whatever tracking number was typed.
                        logistics_no.setText(result);
                    } else {
                        Toast.makeText(this, "二维码错误", Toast.LENGTH_LONG).show();
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
            if (requestCode == LOGISTICS_COMPANY_CODE) {
                // resultCode is not checked here; the "company" extra supplies both the id kept in
                // mId and the name shown on screen.
                LogisticsCompanyInfo.LogCompanyBean logCompanyBean = (LogisticsCompanyInfo.LogCompanyBean) data.getSerializableExtra("company");
                mId = logCompanyBean.getE_id();
                logistics_company.setText(logCompanyBean.getE_name());
            }
        }
    }

    /**
     * Sends request 112 with the member id as its only parameter; the list is cleared first, so a
     * reply whose err_code is not "10000" leaves it empty, and errors leave it untouched.
     */
    public void getExpressCompanyList() {
        List<String> paramsList = new ArrayList<>();
        paramsList.add(Constant.account.getResult().getMid());
        MyHttpUtil.getInstance(this).getData(112, paramsList, new ResultCallback<LogisticsCompanyInfo>() {
            @Override
            public void onError(Call request, Exception e) {
            }

            @Override
            public void onResponse(final LogisticsCompanyInfo response) {
                mLists.clear();
                if (response.getErr_code().equals("10000")) {
                    for (int i = 0; i < response.getResult().size(); i++) {
                        mLists.add(response.getResult().get(i).getE_name());
                    }
                }
            }
        });

    }

    /**
     * 提交物流信息
     */
    public void updateBackOrderShip() {
        // The check reads the shown company name, which is only filled once a company has been
        // picked.
        if (TextUtils.isEmpty(logistics_company.getText().toString())) {
            showToast("请选择物流公司");
        } else if (TextUtils.isEmpty(logistics_no.getText().toString())) {
            showToast("请填写物流单号");
        } else {
            // The parameters are positional: back_id from the launching intent, company name,
            // tracking number, image Base64, member id.
            List<String> reqParams = new ArrayList<>();
            reqParams.add(getIntent().getStringExtra("back_id"));
            reqParams.add(logistics_company.getText().toString());
            reqParams.add(logistics_no.getText().toString());
            // An empty string when no photo is attached.
            reqParams.add(mBase64);
            reqParams.add(Constant.account.getResult().getMid());
            MyHttpUtil.getInstance(this).getData(70, reqParams, new ResultCallback<General>() {
                @Override
                public void onError(Call request, Exception e) {
                    showToast("操作失败");
                }

                @Override
                public void onResponse(General response) {
                    if (response.getErr_code().equals("10000")) {
                        showToast(response.getResult());
                        // Tells the caller, with result code 100, that the shipment went through,
                        // before the screen closes.
                        setResult(LOGISTICS_COMPANY_CODE);
                        finish();
                    } else {
                        showToast(response.getErr_msg());
                    }
                }
            });
        }
    }

    /**
     * 初始化 Selector
     */
    public void initSelector() {

        // Built once and reused by every start() call in the permission paths.
        mSelector = MultiImageSelector.create(this);
        //显示摄像头
        mSelector.showCamera(true);
        //设定最大选择数量
        mSelector.count(1);
        //设置单选模式
        mSelector.single();
        //设置多选模式
        mSelector.multi();
        //设置默认选中的图片
        mSelector.origin(imgs);
    }

    /**
     * On Android 6.0 and later the selector opens at once only when both camera and storage are
     * granted; otherwise both are requested together under code 200. Older versions go through
     * cameraPermission, which branches on position.
     */
    public void setPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                mSelector.start(this, REQUEST_IMAGE);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
        } else {
            cameraPermission();
        }
    }

    /**
     * Shared by the photo and scan paths: when the camera is already granted, position picks the
     * target; otherwise the request goes out under REQUEST_CAMERA and the same choice is made in
     * onRequestPermissionsResult.
     */
    private void cameraPermission() {
        int hasCameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            //没有授权，申请相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        } else {
            if (position == 1) {
                mSelector.start(this, REQUEST_IMAGE);
            } else {
                intentToQR();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Not handed to BZYBaseActivity, whose handler of code 200 would open the camera as well.
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户允许该权限，0表示允许，-1表示拒绝
                if (position == 1) {
                    mSelector.start(this, REQUEST_IMAGE);
                } else {
                    intentToQR();
                }
            } else {
                showToast("操作失败");
            }
        } else if (requestCode == 200) {
            // Only grantResults[0], the camera entry of the two requested under code 200, is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                if (position == 1) {
                    mSelector.start(this, REQUEST_IMAGE);
                } else {
                    intentToQR();
                }
            } else {
                // Permission Denied
                Toast.makeText(activity, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.logistics_company_ll:
                intent = new Intent(this, CompanyListActivity.class);
                intent.putExtra("id", mId);
                startActivityForResult(intent, LOGISTICS_COMPANY_CODE);
                break;
            case R.id.scan_iv:
                // Set before any permission check, so the callback that runs after the grant knows
                // to open the scanner.
                position = 2;
                // Before Android 6.0 permissions are granted at install time, so the scanner opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    cameraPermission();
                } else {
                    intentToQR();
                }
                break;
            case R.id.logistics_iv:
                // setPermission also asks for storage, which the selector needs besides the
                // camera.
                position = 1;
                setPermission();
                break;
            case R.id.delete_iv:
                // Restores the placeholder and empties mBase64, so the next submit sends no image;
                // imgs is left as it was.
                logistics_iv.setImageResource(R.mipmap.add_icon);
                mBase64 = "";
                delete_iv.setVisibility(View.GONE);
                break;
            case R.id.submit_tv:
                updateBackOrderShip();
                break;
        }
    }

    /**
     * Its result comes back under REQUEST_QR_CODE and fills the tracking number field.
     */
    private void intentToQR() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_QR_CODE);
    }
}
