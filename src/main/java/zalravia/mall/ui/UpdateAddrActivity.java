/*
 * Edits an existing delivery address that arrives as Intent extras and submits it back to the
 * server. initView runs findView, which looks up the views and wires the listeners, then
 * setInitData, which fills the form from the extras. The user edits text fields, picks one of four
 * tags, toggles the default flag, chooses a region in a BottomDialog, or fills name and phone from
 * a contact picked in the contacts app. getAddressInfo validates the form and sends the values as
 * a positional list in MyHttpUtil request 57. It also copies the same values into an Address that
 * is broadcast when the server reports success.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.libAddress.BottomDialog;
import zalravia.mall.libAddress.OnAddressSelectedListener;
import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.libAddress.model.Street;
import zalravia.mall.model.Address;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.util.MyHttpUtil;

/**
 * 说明：修改收货地址
 */
public class UpdateAddrActivity extends BZYBaseActivity implements View.OnClickListener {

    /**
     * Created empty in findView and filled only in getAddressInfo, so it holds the submitted
     * values for the success broadcast.
     */
    private Address address;
    /**
     * Holds tv_tag1 to tv_tag4 at indexes 0 to 3; setTag and selectTag depend on this index order.
     */
    private List<TextView> mTag;
    private ImageView iv_set_address;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_chose_address;
    private View iv_backBtn;
    private View commitBtn;
    private TextView tv_tag1;
    private TextView tv_tag2;
    private TextView tv_tag3;
    private TextView tv_tag4;
    private EditText et_address;
    /**
     * Default flag kept as "0" or "1"; the toggle in onClick flips it and getAddressInfo sends it
     * unchanged.
     */
    private String isDefaultu = "0";
    /**
     * Selected tag index: 0 家, 1 公司, 2 学校, 3 其他; it is turned back into text only at submit.
     */
    private int selectTag = 0;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CONTACTS = 101;
    /**
     * Kept in a field so the selection listener can dismiss the dialog it belongs to; each tap on
     * the region view replaces it.
     */
    private BottomDialog dialog;
    private String[] PERMISSIONS_CONTACT = new String[]{Manifest.permission.READ_CONTACTS};

    @Override
    public void initView() {
        // findView must run before setInitData, because setInitData writes into the views and the
        // mTag list that findView creates.
        setVisibleTitleLayout(true);
        findView();
        setInitData();
    }

    private void setInitData() {
        et_name.setText(getIntent().getStringExtra("consignee"));
        // Moves the caret to the end of the prefilled name.
        et_name.setSelection(et_name.getText().length());
        et_phone.setText(getIntent().getStringExtra("mobile"));
        et_chose_address.setText(getIntent().getStringExtra("district"));
        et_address.setText(getIntent().getStringExtra("address"));
        // The extra may be missing, which gives null; the check below replaces null or empty with
        // "0".
        isDefaultu = getIntent().getStringExtra("is_default");
        String edTags = getIntent().getStringExtra("tags");
        // Maps the stored tag text to an index. Empty or "家" gives 0, and any text other than the
        // three known ones falls to 3, so "其他" and any custom text both select the fourth tag.
        if (TextUtils.isEmpty(edTags) || "家".equals(edTags)) {
            selectTag = 0;
        } else if ("公司".equals(edTags)) {
            selectTag = 1;
        } else if ("学校".equals(edTags)) {
            selectTag = 2;
        } else {
            selectTag = 3;
        }
        setTag(selectTag);

        // Runs before the equals call below, so a missing is_default extra cannot reach
        // isDefaultu.equals as null.
        if (TextUtils.isEmpty(isDefaultu)) {
            isDefaultu = "0";
        }
        // "0" shows the on image and anything else shows off, the same pairing that the toggle in
        // onClick uses.
        if (isDefaultu.equals("0")) {
            iv_set_address.setImageResource(R.mipmap.on);
        } else {
            iv_set_address.setImageResource(R.mipmap.off);
        }
    }

    private void findView() {
        mTag = new ArrayList<TextView>();
        iv_set_address = (ImageView) findViewById(R.id.iv_set_address);
        et_name = (EditText) onfindViewById(R.id.et_name);
        et_phone = (EditText) onfindViewById(R.id.et_phone);
        et_chose_address = (EditText) onfindViewById(R.id.et_chose_address);
        et_address = (EditText) onfindViewById(R.id.et_address);
        commitBtn = onfindViewById(R.id.commitBtn);
        iv_backBtn = onfindViewById(R.id.iv_backBtn);
        address = new Address();
        tv_tag1 = (TextView) onfindViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) onfindViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) onfindViewById(R.id.tv_tag3);
        tv_tag4 = (TextView) onfindViewById(R.id.tv_tag4);
        // The order of these adds fixes the index that each tag view has in setTag.
        mTag.add(tv_tag1);
        mTag.add(tv_tag2);
        mTag.add(tv_tag3);
        mTag.add(tv_tag4);
        tv_tag1.setOnClickListener(this);
        tv_tag2.setOnClickListener(this);
        tv_tag3.setOnClickListener(this);
        tv_tag4.setOnClickListener(this);
        iv_set_address.setOnClickListener(this);
        iv_backBtn.setOnClickListener(this);
        findViewById(R.id.select_view).setOnClickListener(this);
        // The commit button has its own listener instead of going through the onClick switch.
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressInfo();
            }
        });
        findViewById(R.id.tv_relation).setOnClickListener(this);
        setInputDeal();
    }

    private void setInputDeal() {
        // IME Next on the name field moves focus to the phone field with the caret at its end;
        // returning true consumes only that action, and other actions get default handling.
        et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    et_phone.requestFocus();
                    et_phone.setSelection(et_phone.getText().length());
                    flag = true;
                }
                return flag;
            }
        });

        et_address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only IME_NULL, the action id sent for a hardware Enter key, and lets
                // every other editor action pass through.
                return actionId == EditorInfo.IME_NULL;
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, which shows its toast and sends
     * nothing; the phone must also pass StrUtil.isMobileNO.
     */
    public void getAddressInfo() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入电话");
        } else if (!StrUtil.isMobileNO(et_phone.getText().toString())) {
            showToast("手机号码格式有误,重新输入");
        } else if (TextUtils.isEmpty(et_chose_address.getText().toString())) {
            showToast("请选择省市区");
        } else if (TextUtils.isEmpty(et_address.getText().toString())) {
            showToast("请输入地址");
        } else {
            // Position matters to request 57: member id, address_id, consignee, detail address,
            // mobile, region, default flag, tag text.
            List<String> lists = new ArrayList<>();
            // Reads the member id from Constant.account, which must already be set when the form
            // is submitted.
            lists.add(Constant.account.getResult().getMid());
            lists.add(getIntent().getStringExtra("address_id"));
            lists.add(et_name.getText().toString());
            lists.add(et_address.getText().toString());
            lists.add(et_phone.getText().toString());
            lists.add(et_chose_address.getText().toString());
            lists.add(isDefaultu);
            String tags = "";
            // Reverses the mapping in setInitData; for example, selectTag 2 gives 学校.
            switch (selectTag) {
                case 0:
                    tags = "家";
                    break;
                case 1:
                    tags = "公司";
                    break;
                case 2:
                    tags = "学校";
                    break;
                case 3:
                    tags = "其他";
                    break;
            }
            lists.add(tags);

            // Filled before the request starts, so the response callback can broadcast these same
            // values.
            address.setAddress(et_address.getText().toString());
            address.setAddress_id(getIntent().getStringExtra("address_id"));
            address.setConsignee(et_name.getText().toString());
            address.setMobile(et_phone.getText().toString());
            address.setDistrict(et_chose_address.getText().toString());
            address.setIs_default(isDefaultu);
            address.setTags(tags);
            // onBefore shows the loading dialog, and both onError and onResponse dismiss it.
            MyHttpUtil.getInstance(this).getData(57, lists, new ResultCallback<StringResultInfo>() {

                @Override
                public void onError(Call call, Exception e) {
                    dismissLoadDialog();
                    showToast("保存失败，请检查网络后重试");
                }

                @Override
                public void onBefore(Request request) {
                    showLoadDialog();
                }

                @Override
                public void onResponse(StringResultInfo response) {
                    dismissLoadDialog();
                    // "10000" returns result code 3 to the caller, closes the screen and
                    // broadcasts the change. "10032" opens LoginActivity. Any other code only
                    // dismisses the dialog and shows no message.
                    if (response.getErr_code().equals("10000")) {
                        setResult(3);
                        finish();


                        // finish() only schedules the close, so the activity can still send this
                        // broadcast with the edited Address under "address".
                        Intent intent = new Intent();
                        intent.setAction("action_address_charger");
                        intent.putExtra("address", address);
                        sendBroadcast(intent);

                    } else if (response.getErr_code().equals("10032")) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_update_addr;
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
            case R.id.tv_relation:
                setPermission();
                break;
            case R.id.select_view://选择省市区
                // Hides the soft keyboard before the bottom dialog opens so that the keyboard does
                // not cover it.
                HideKeyboard(et_chose_address);
                dialog = new BottomDialog(UpdateAddrActivity.this);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, County county, Street street) {
                        // Joins the province name with the city and county names when they are
                        // present and ignores street; for example, province "A", city "B" and no
                        // county give "AB".
                        String address = province.name;
                        if (city != null) {
                            address += city.city_name;
                        }
                        if (county != null) {
                            address += county.district_name;
                        }


                        et_chose_address.setText(address);
                        // Closes the dialog as soon as a region is chosen.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                });
                dialog.show();
                break;
            case R.id.tv_tag1:
                // Each tag tap stores its index and repaints all four tags.
                selectTag = 0;
                setTag(selectTag);
                break;
            case R.id.tv_tag2:
                selectTag = 1;
                setTag(selectTag);
                break;
            case R.id.tv_tag3:
                selectTag = 2;
                setTag(selectTag);
                break;
            case R.id.tv_tag4:
                selectTag = 3;
                setTag(selectTag);
                break;
            case R.id.iv_set_address:
                // Flips between "0" and "1" and swaps the image, so "0" stays paired with the on
                // image.
                if (isDefaultu.equals("0")) {
                    isDefaultu = "1";
                    iv_set_address.setImageResource(R.mipmap.off);
                } else {
                    isDefaultu = "0";
                    iv_set_address.setImageResource(R.mipmap.on);
                }
                break;

        }
    }

    /**
     * 隐藏软键盘
     */
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard for the window that holds the given view, and does so only when
        // the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public void setTag(int position) {
        // Loops over exactly four entries, so mTag must hold at least four views. The selected tag
        // gets white text on title_bg, and the others get text_normal_color on white.
        for (int i = 0; i < 4; i++) {
            if (position == i) {
                mTag.get(i).setTextColor(getResources().getColor(R.color.white));
                mTag.get(i).setBackgroundColor(getResources().getColor(R.color.title_bg));
            } else {
                mTag.get(i).setTextColor(getResources().getColor(R.color.text_normal_color));
                mTag.get(i).setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    public void setPermission() {
        // Runtime permission checks apply only from Android M; on older versions the permission
        // comes with the install, so the contact picker opens directly. Every path launches the
        // picker with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //是否有读取联系人权限
            int check = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (check != PackageManager.PERMISSION_GRANTED) { //进行权限请求
                requestPermissions(PERMISSIONS_CONTACT, REQUEST_CONTACTS);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK continues, so a cancelled picker leaves the fields as they are; the
        // request code is not checked here.
        if (resultCode == RESULT_OK) {//是否选择，没选择就不会继续  
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("static-access")
            Cursor cursor = this.managedQuery(contactData, null, null, null,
                    null);
            String username = "";
            // An empty or null cursor returns early, before the name or phone field changes.
            if (cursor == null || cursor.getCount() == 0) {
                return;
            }
            cursor.moveToFirst();
            // 获得联系人的名字  
            username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 条件为联系人ID  
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            // Looks up the phone rows whose CONTACT_ID equals the picked contact's _ID.
            Cursor phone = reContentResolverol.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId},
                    null);
            et_name.setText(username);


            String usernumber = "";
            // Each row overwrites usernumber, so the last number wins; a contact with no number
            // leaves it "", which clears the phone field.
            while (phone.moveToNext()) {
                usernumber = phone.getString(phone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phone.close();
            // Removes the "+86" prefix and all spaces; for example, "+86 138 0000 0000" becomes
            // "13800000000".
            usernumber = usernumber.replace("+86", "").replace(" ", "");
            et_phone.setText(usernumber);
            et_phone.setSelection(usernumber.length());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_CONTACTS and 200 are handled the same way: a grant opens the contact picker, and
        // a denial shows a toast.
        if (requestCode == REQUEST_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, "请打开联系人权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 200) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
            } else {
                Toast.makeText(this, "请打开联系人权限", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
