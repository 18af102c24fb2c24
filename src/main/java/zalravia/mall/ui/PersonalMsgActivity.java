/*
 * Shows and edits the signed-in member's profile: avatar, user name, location and member id.
 * initView binds the views and then fetches the profile through MyHttpUtil, and setData fills the
 * views from the reply. Name and location edits are written into their TextViews first, and
 * updateMemberName then sends both. A new avatar goes through a chain of activity results: gallery
 * or camera, then the crop screen, then updateAvatar. That chain keeps state between steps in
 * tempFile and now_uri. Constant.account is the shared session object; successful edits update it
 * and save it with FanliUtil.saveUserData.
 */
package zalravia.mall.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privomex.framework.okhttp.callback.ResultCallback;
import com.privomex.framework.okhttp.utils.ImageUtils;
import com.privomex.framework.utils.BitmapUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import zalravia.mall.R;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.InputRemarkDialog;
import zalravia.mall.libAddress.BottomDialog;
import zalravia.mall.libAddress.OnAddressSelectedListener;
import zalravia.mall.libAddress.model.City;
import zalravia.mall.libAddress.model.County;
import zalravia.mall.libAddress.model.Province;
import zalravia.mall.libAddress.model.Street;
import zalravia.mall.model.Account;
import zalravia.mall.model.StringResultInfo;
import zalravia.mall.popupwindows.ChoosePhotoPopupWindow;
import zalravia.mall.util.FanliUtil;
import zalravia.mall.util.MyHttpUtil;

/**
 * The base activity calls initView and getActivityLayout, and this class also handles the clicks
 * for every bound view.
 */
public class PersonalMsgActivity extends BZYBaseActivity implements View.OnClickListener {
	/**
	 * camera() and the PHOTO_REQUEST_CAMERA result both build this name under external storage, so
	 * the two must match for the captured photo to be found.
	 */
	private final static String PHOTO_FILE_NAME = "temp_photo.jpg";
	private final static int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * Request code for the camera permission asked by cameraPermission on pre-23 devices; the API
	 * 23+ path asks with code 200 instead.
	 */
	private static final int REQUEST_CAMERA = 102;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Result code expected back with REQUEST_UPDATE_NAME, together with a "name" extra.
	 */
	public static final int REQUEST_SUCCESS = 4;
	private static final int REQUEST_UPDATE_NAME = 5;
	private Bitmap bitmap;
	/**
	 * Set only after a camera capture, so the crop result can delete the photo file.
	 */
	private File tempFile;
	/**
	 * The source image of the last crop, kept for the fallback that reads the original when the
	 * crop returns no bitmap.
	 */
	private Uri now_uri;
	
	private View iv_backBtn;
	private ImageView iv_userImg;
	private TextView tv_userName;
	private LinearLayout updateUserNameBtn;
	private TextView tv_userLocation;
	private TextView tv_userID;
	private LinearLayout user_address_ll;
	/**
	 * Kept in a field so the address listener can dismiss the same dialog it was attached to.
	 */
	private BottomDialog dialog;
	private LinearLayout qr_code_ll;

	@Override
	public void initView() {
		setVisibleTitleLayout(true);
		findView();
		// Must run after findView, because setData writes into the views it binds.
		getMemberInfo();
	}

	private void findView() {
		qr_code_ll = (LinearLayout) onfindViewById(R.id.qr_code_ll);
		qr_code_ll.setOnClickListener(this);
		iv_userImg = (ImageView) onfindViewById(R.id.iv_userImg);
		tv_userID = (TextView) onfindViewById(R.id.tv_userID);
		tv_userName = (TextView) onfindViewById(R.id.tv_userName);
		tv_userLocation = (TextView) onfindViewById(R.id.tv_userLocation);
		iv_backBtn = onfindViewById(R.id.iv_backBtn);
		iv_backBtn.setOnClickListener(this);
		iv_userImg.setOnClickListener(this);
		updateUserNameBtn = (LinearLayout) findViewById(R.id.updateUserNameBtn);
		updateUserNameBtn.setOnClickListener(this);
		// Placeholder until getMemberInfo returns an avatar path.
		iv_userImg.setImageResource(R.mipmap.personal_img);
		user_address_ll = (LinearLayout) findViewById(R.id.user_address_ll);
		user_address_ll.setOnClickListener(this);
	}


	/**
	 * Sends the member id from Constant.account as the only parameter, showing a loading dialog
	 * from onBefore until a reply or error arrives.
	 */
	public void getMemberInfo() {
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());

		MyHttpUtil.getInstance(this).getData(52, list,new ResultCallback<Account>() {

			@Override
			public void onError(Call call, Exception e) {
				dismissLoadDialog();

			}

			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onResponse(Account response) {
				dismissLoadDialog();

				// Success is compared against Constant.code here, but the update calls compare
				// against the literal "10000".
				if( response.getErr_code().equals(Constant.code)){
					if(response.getResult()!=null){
						setData(response.getResult());
					}
				}else if( response.getErr_code().equals("10032")){
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
					finish();
				}else {
					showToast(response.getErr_msg());
				}
			}
		});

	}

	/**
	 * Mid, location and avatar are applied only when non-empty, but an empty username is still
	 * written; a missing avatar resets to the placeholder.
	 */
	private void setData(Account.AccountInfo accountInfo) {

		if(accountInfo.getMid() !=null && !accountInfo.getMid().equals("")){
			tv_userID.setText(accountInfo.getMid());
		}
		if(accountInfo.getUsername() !=null ){
			tv_userName.setText(accountInfo.getUsername());
		}
		if(accountInfo.getNative_place() !=null && !accountInfo.getNative_place().equals("")){
			tv_userLocation.setText(accountInfo.getNative_place());
		}
		if(accountInfo.getAvatar() !=null && !accountInfo.getAvatar().equals("")){
			// The server returns a relative avatar path, which is joined to Constant.ImageUrl.
			getImageLoader().displayImage(Constant.ImageUrl+ accountInfo.getAvatar(),iv_userImg);
		}else {
			iv_userImg.setImageResource(R.mipmap.personal_img);
		}


	}

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_personal_msg_new;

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
		case R.id.iv_userImg:
			ChoosePhotoPopupWindow popupWindow = new ChoosePhotoPopupWindow(this);
			popupWindow.setListener(new ChoosePhotoPopupWindow.PopupWindowListener() {
				@Override
				public void fromPhotos() {
					gallery();
				}

				@Override
				public void takePhoto() {
					// Runtime permissions apply from API 23, so both camera and storage are
					// checked and requested together with code 200.
					if (Build.VERSION.SDK_INT >= 23) {
						if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
								== PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								== PackageManager.PERMISSION_GRANTED) {
							camera();
						} else {
							activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);

						}
					} else {
						// Older devices go through ActivityCompat, which checks only the camera
						// permission.
						cameraPermission();
					}
				}
			});
			popupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.updateUserNameBtn: {
			// The dialog is prefilled with the name currently shown.
			InputRemarkDialog dialog=new InputRemarkDialog(PersonalMsgActivity.this,tv_userName.getText().toString(),"修改用户名");
			dialog.setListener(new InputRemarkDialog.DialogClickListener() {
				
				@Override
				public void positiveListener(Dialog dialog, String remark) {
					// The new name goes into the TextView first because updateMemberName reads its
					// request values from the views.
					tv_userName.setText(remark);
					updateMemberName();
				}
				
				@Override
				public void negativeButton(Dialog dialog) {
				}
			});
			dialog.show();
			break;
		}
		case R.id.user_address_ll:
			dialog=new BottomDialog(this);
			dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
				@Override
				public void onAddressSelected(Province province, City city, County county, Street street) {
					// Names are joined with no separator; province "A", city "B" and no county
					// give "AB".
					String str=province.name;
					if(city!=null){str=str+city.city_name;}
					if(county!=null){str=str+county.district_name;}
					tv_userLocation.setText(str);
					// The same request that saves the name also carries the location, so a
					// location change is sent through updateMemberName.
					updateMemberName();
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
			});
			dialog.show();
			break;
		case R.id.qr_code_ll:
			Intent intent =new Intent(PersonalMsgActivity.this, RecommendActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
	private void updateMemberName() {
		// An empty name blocks the request, which also blocks a location change while the name is
		// empty.
		if("".equals(tv_userName.getText().toString())){
			showToast("用户名不能为空");
		}else{
			// Parameter order is member id, user name, then location.
			List<String> list = new ArrayList<String>();
			list.add(Constant.account.getResult().getMid());
			list.add(tv_userName.getText().toString());
			list.add(tv_userLocation.getText().toString());

			MyHttpUtil.getInstance(this).getData(51, list,new ResultCallback<Account>() {

				@Override
				public void onError(Call call, Exception e) {
					dismissLoadDialog();
					// On failure the view goes back to the cached name, undoing the text set
					// before the call.
					tv_userName.setText(Constant.account.getResult().getUsername());

				}

				@Override
				public void onBefore(Request request) {
					showLoadDialog();
				}

				@Override
				public void onResponse(Account response) {
					dismissLoadDialog();

					if(response.getErr_code().equals("10000")){
						// Only the username is copied into Constant.account; the location stays
						// only in the view.
						Constant.account.getResult().setUsername(tv_userName.getText().toString());
						FanliUtil.saveUserData(PersonalMsgActivity.this, Constant.account);
						showToast("修改成功");
						// Other screens listening for this action can refresh the name.
						Intent intent = new Intent("BROADCAST.UPDATE.ACTION");
						sendBroadcast(intent);
					}else if( response.getErr_code().equals("10032")){
						tv_userName.setText(Constant.account.getResult().getUsername());
						Intent intent = new Intent(activity, LoginActivity.class);
						startActivity(intent);
					}else {
						tv_userName.setText(Constant.account.getResult().getUsername());
						showToast(response.getErr_msg());
					}

				}

			});
		}

	}

	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Both camera() and the camera result branch depend on this mounted check.
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	public void camera() {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Same path that onActivityResult rebuilds from PHOTO_FILE_NAME.
			File file = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
			if (hasSdcard()) {
				// From API 24 a file Uri cannot be handed to another app, so a FileProvider
				// content Uri with read permission is passed instead.
				if (android.os.Build.VERSION.SDK_INT >= 24) {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					//通过FileProvider创建一个content类型的Uri，进行封装
					Uri uri = FileProvider.getUriForFile(this, "zalravia.mall.fileprovider", file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				} else {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}

			}
			// Without mounted storage the intent still starts, but with no output Uri set.
			startActivityForResult(intent, PHOTO_REQUEST_CAMERA);

	}

	private void crop(Uri uri) {
		now_uri = uri;
		final Intent intent = new Intent("com.android.camera.action.CROP");
		// The media Uri is turned back into a file so a FileProvider Uri can be made from it on
		// API 24 and above.
		File file=BitmapUtil.getFileFromMediaUri(this,uri);
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			//通过FileProvider创建一个content类型的Uri，进行封装
			Uri contentUri = FileProvider.getUriForFile(this, "zalravia.mall.fileprovider", file);

			intent.setDataAndType(contentUri, "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}

		intent.putExtra("crop", "true");
		// A 1:1 aspect and a 250 by 250 output keep the avatar square; return-data asks for the
		// bitmap in the "data" extra.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery pick goes straight to cropping its Uri.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				// A zero length means the camera wrote nothing, such as after a cancel, so no crop
				// starts.
				if (resultCode == RESULT_OK && tempFile.length() != 0) {
					crop(Uri.fromFile(tempFile));
				}
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			// Normal crop path: use the returned thumbnail bitmap directly.
			if (data != null && data.getParcelableExtra("data") != null) {
				try {
					bitmap = data.getParcelableExtra("data");
					iv_userImg.setImageBitmap(bitmap);

					if (tempFile != null) {
						// The captured photo is no longer needed once the cropped bitmap is in
						// memory.
						tempFile.delete();
					}
					// The bitmap is turned into a string because updateAvatar sends it as a text
					// parameter.
					String photoString = ImageUtils.bitmaptoString(bitmap);

					updateAvatar(photoString);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// 没有返回数据时，直接读取原图
				ContentResolver contentProvider = activity.getContentResolver();
				ParcelFileDescriptor mInputPFD;
				try {
					mInputPFD = contentProvider.openFileDescriptor(now_uri, "r");
					FileDescriptor fileDescriptor = mInputPFD.getFileDescriptor();
					Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
					// The descriptor is closed once the bitmap is decoded, before it is shown and
					// uploaded.
					mInputPFD.close();
					iv_userImg.setImageBitmap(bitmap);

					String photoString = ImageUtils.bitmaptoString(bitmap);

					updateAvatar(photoString);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Handles a name returned by another screen: the view and the cached account are both
		// updated, with no server call here.
		if(requestCode == REQUEST_UPDATE_NAME && resultCode == REQUEST_SUCCESS){
			String name = data.getStringExtra("name");
			tv_userName.setText(name);
			Constant.account.getResult().setUsername(name);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Not handed to BZYBaseActivity, whose handler of code 200 would open the camera as well.
		if (requestCode == REQUEST_CAMERA) {
			// Code REQUEST_CAMERA comes from cameraPermission, which asks only for the camera.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				camera();
			} else {
				showToast("操作失败");
			}
		}
		if(requestCode==200) {
			// Only the first result, the camera permission, decides whether the camera opens.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				camera();
			} else {
				Toast.makeText(activity, "该功能需要相机和读写文件权限", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Opens the camera at once when permission is held, otherwise waits for
	 * onRequestPermissionsResult.
	 */
	private void cameraPermission() {
		int checkCameraPermission = ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA);
		if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		} else {
			camera();
		}

	}

	/**
	 * Sends the member id and the image string; the reply's result is the new avatar path.
	 */
	private void updateAvatar(String base64) {
		List<String> list = new ArrayList<String>();
		list.add(Constant.account.getResult().getMid());
		list.add(base64);

		MyHttpUtil.getInstance(this).getData(53, list, new ResultCallback<StringResultInfo>() {
			@Override
			public void onError(Call call, Exception e) {
				dismissLoadDialog();

			}

			@Override
			public void onBefore(Request request) {
				showLoadDialog();
			}

			@Override
			public void onResponse(StringResultInfo response) {
				dismissLoadDialog();

				// A success with an empty result is ignored, so the cached avatar is replaced only
				// by a real path.
				if (response.err_code.equals("10000")&&!response.getResult().equals("")) {
					Constant.account.getResult().setAvatar(response.getResult());
					FanliUtil.saveUserData(PersonalMsgActivity.this, Constant.account);
				}else if(response.getErr_code().equals("10032")){
					Intent intent = new Intent(activity, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

	}

}
