/*
 * Lets the signed-in user view and change their avatar, display name and gender, and keeps the
 * local copies of the user in step with the server. Tapping the avatar offers the camera or the
 * gallery. The chosen image goes to startPhotoZoom, which rotates it upright if needed and
 * launches a crop. The cropped result is uploaded by the two-argument changPersonInfo, whose
 * success handler updates AppContext.user, the UserDataManager copy and the image view, then
 * notifies LoginStateManager. Name edits round-trip through EditNameAct. Gender changes send an
 * upload at once. The genter field is shared state and is sent as "gender" with every request.
 */
package com.minotra.sharedme.usercenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.FileUtils;
import com.ralsanex.library.util.ImageUtil;
import com.ralsanex.library.util.Logger;
import com.ralsanex.library.util.UriUtil;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.LoginStateManager;
import com.minotra.sharedme.util.UserDataManager;
import com.minotra.yrpiao.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInfoAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener, HttpCallBack<String> {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each of the
	 * four flows needs a distinct value.
	 */
	private final static int PHOTO_TAKEPHOTO = 1;
	private final static int PHOTO_GALLERY = 2;
	private final static int PHOTO_CUT = 3;
	private final static int EDIT_NAME = 4;

	/**
	 * onClicK names takePhoto as the handler for this view.
	 */
	@ViewAnno(onClicK = "takePhoto")
	public ImageView photo;
	@ViewAnno
	public RadioGroup radioGroup;
	@ViewAnno
	public RadioButton radioMan;
	@ViewAnno
	public RadioButton radioWoMan;
	@ViewAnno
	public RadioButton radioUnkown;
	/**
	 * Static, so the camera's output URI survives when the activity is recreated while the camera
	 * app is in front; it is also written to the saved-state bundle as a second copy.
	 */
	private static Uri photoUri = null;

	@ViewAnno(onClicK = "editName")
	public TextView name;

	/**
	 * Fixed destination for the upright copy written by rotaingImageView; each rotation overwrites
	 * it.
	 */
	private String cutPath = new FileUtils().getSDPATH() + "tmp.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle copy is used only when the static was lost, e.g. after the process was
		// restarted.
		if (savedInstanceState != null && photoUri == null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		// init reads the annotated views, so the layout is added first.
		addView(R.layout.act_myinfo);
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	private void init() {
		setTitle("个人信息");
		btnRight2.setVisibility(View.INVISIBLE);
		LibImageLoader libImageLoader = LibImageLoader.getInstance();
		if(!TextUtils.isEmpty(AppContext.user.portrait)){
		    libImageLoader.displayImage(AppContext.user.portrait, photo);
		}
		// Falls back to the mobile number when no real name is stored.
		name.setText(TextUtils.isEmpty(AppContext.user.real_name) ? AppContext.user.mobile : AppContext.user.real_name);
		// Seeding genter from the stored user means a request sent before any radio change still
		// carries the current gender.
		genter = AppContext.user.gender;
		// A gender code matching none of the three cases leaves every button unchecked.
		switch (AppContext.user.gender) {
		case User.genter_unknow:
			radioUnkown.setChecked(true);
			break;
		case User.genter_man:
			radioMan.setChecked(true);
			break;
		case User.genter_woman:
			radioWoMan.setChecked(true);
			break;
		default:
			break;
		}
		// The listener is attached only after the initial setChecked, so showing the stored gender
		// does not fire onCheckedChanged and send an update request.
		radioGroup.setOnCheckedChangeListener(this);
	}

	public void editName() {
		Intent intent = new Intent(getApplicationContext(), EditNameAct.class);
		// Passes whatever is shown, which may be the mobile-number fallback rather than a real
		// name.
		intent.putExtra("name", name.getText().toString());
		startActivityForResult(intent, EDIT_NAME);
	}

	public void takePhoto() {
		boolean sdState = false;
		String state = Environment.getExternalStorageState();
		// The storage must be both mounted and writable; otherwise only a toast is shown.
		if (Environment.MEDIA_MOUNTED.equals(state) && Environment.getExternalStorageDirectory().canWrite()) {
			sdState = true;
		}
		if (!sdState) {
			showToast("sd卡不可读,修改头像功能暂不能使用.");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("修改头像");
			// Index 0 is the camera and index 1 the gallery; onClickListener relies on this order.
			builder.setItems(new String[] { "拍照", "从相册获取" }, onClickListener);
			builder.create().show();
		}
	}

    private void doTakePhotoAction() {
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Produces underscore-separated year, month, day, hour, minute and second fields, used
        // only as the image title.
        final SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        final String filename = timeStampFormat.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        // Inserting an empty MediaStore row yields a content URI for the camera to write the full
        // image into. It is kept in photoUri because onActivityResult reads it from there, not
        // from the result intent.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            // If no camera app exists, the exception is swallowed and nothing is shown, though the
            // inserted row remains.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, PHOTO_TAKEPHOTO);
        } catch (ActivityNotFoundException e) {
        }
    }

	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Any index other than 0 is treated as the gallery choice.
			if (which == 0) {// 拍照
				doTakePhotoAction();
			} else {// 从相册获取
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PHOTO_GALLERY);
			}
		}
	};

	@SuppressLint("NewApi")
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_TAKEPHOTO:
				Logger.e("PHOTO_TAKEPHOTO");
				// The camera result uses the stored photoUri, since the image was written there.
				startPhotoZoom(photoUri);
				break;
			case PHOTO_GALLERY:
				Logger.e("PHOTO_GALLERY");
				if(data != null){
				    startPhotoZoom(data.getData());
				}
				break;
			case PHOTO_CUT:
				// A returned URI is preferred and turned into a file path. Otherwise the bitmap in
				// the "data" extra is written to temp.jpg and that file is uploaded. The name is
				// null, so no real_name is sent.
				if (data != null) {
				    Uri uri = data.getData();
				    if(uri != null){
				        String path = UriUtil.getPath(getApplicationContext(), uri);
				        Logger.e(path);
				        changPersonInfo(null, path);
				    }else{
						Bitmap bitmap = data.getExtras().getParcelable("data");
						if (bitmap != null) {
							String filaPath = Environment.getExternalStorageDirectory().toString() + "/temp.jpg";
							saveBitmap(bitmap, filaPath);
							changPersonInfo(null, filaPath);
						}
				    }
				}
				break;
			case EDIT_NAME:
				// The edited name goes to the one-argument overload; control then continues into
				// default, which does nothing.
				String name = data.getStringExtra("name");
				changPersonInfo(name);
			default:
				break;
			}
		}
	}

	/**
	 * uri转Path
	 * 
	 * @param uri
	 * @return
	 */
	public String getPath(Uri uri) {
		// Reads the DATA column of the first row the URI resolves to.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private void startPhotoZoom(Uri uri) {
		// A file path is needed because the rotation angle is read from the file, not the URI.
		String photpPath = ImageUtil.getImagePath(UserInfoAct.this, uri);
		Logger.e("图片角度="+ImageUtil.readPictureDegree(photpPath));
		// For a nonzero angle such as 90, an upright copy is written to cutPath and the crop is
		// given that file's URI instead of the original.
		if(ImageUtil.readPictureDegree(photpPath) != 0){
			uri = rotaingImageView(ImageUtil.readPictureDegree(photpPath),photpPath);
		}
		Logger.e("图片角度="+ImageUtil.readPictureDegree(photpPath));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values give a square crop, scaled to 200 by 200 pixels. With return-data
		// set, the bitmap can come back in the extras, which the PHOTO_CUT branch handles.
		intent.putExtra("aspectX", 200);
		intent.putExtra("aspectY", 200);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_CUT);
	}

	/**
	 * Gender code sent as the "gender" parameter by every update request; it starts at 0 and is
	 * overwritten in init and on each radio change.
	 */
	int genter = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unrecognised id keeps the previous genter, yet the update below is still sent.
		switch (checkedId) {
		case R.id.radioMan:
			genter = User.genter_man;
			break;
		case R.id.radioWoMan:
			genter = User.genter_woman;
			break;
		case R.id.radioUnkown:
			genter = User.genter_unknow;

			break;

		default:
			break;
		}
		// Every gender change sends an update with the stored real name and no image file.
		changPersonInfo(AppContext.user.real_name, null);
	
	}

	/**
	 * Posts user_id to fetch the user. On success it saves the user, refreshes the name and
	 * avatar, and notifies LoginStateManager. The dialog opens after sending and onFinish closes
	 * it.
	 */
	private void getPersonInfo() {
		HttpClent<User> clent = new HttpClent<User>(getApplicationContext());
		clent.setGenericClass(User.class);
		clent.setHttpCallBack(new HttpCallBack<User>() {

			@Override
			public void onSuccess(User m, Object... objects) {
				new UserDataManager(getApplicationContext()).saveUser(m);
				name.setText(m.real_name);
				LibImageLoader imageLoader = LibImageLoader.getInstance();
				imageLoader.displayImage(m.portrait, photo);
				
				 LoginStateManager.getInstance().notifyLogin(m);
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {

			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
		clent.setUrlPath("app.user.info");
		clent.addParam("user_id", AppContext.user.user_id);
		clent.setLogTag("leju");
		clent.sendPostRequest();
		showLoadingDialog("正在获取个人信息，请稍候！");
	}

	/**
	 * Sends cid, token and gender to users/editname and reads the "data" node as a String. On
	 * success that string becomes the shown name and is written to both AppContext.user and the
	 * stored user.
	 */
	private void changPersonInfo(String name) {
		HttpClent<String> clent = new HttpClent<String>(getApplicationContext());
		clent.setGenericClass(Object.class);
		clent.setHttpCallBack(new HttpCallBack<String>() {

			@Override
			public void onSuccess(String m, Object... objects) {
				UserInfoAct.this.name.setText(m);
				AppContext.user.real_name = m;
			    User u = new UserDataManager(UserInfoAct.this.getApplicationContext()).getUser();
			    u.real_name = m;
			    new UserDataManager(UserInfoAct.this.getApplicationContext()).saveUser(u);
				showToast("修改成功");
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {
				showToast(failureInfo);
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
		clent.addParam("cid", AppContext.user.user_id);
		clent.addParam("token", AppContext.user.sso_token);
		clent.setUrlPath("users/editname");
		clent.addParam("gender", String.valueOf(genter));
		clent.addNode("data", String.class);
		clent.setLogTag("leju");

		// An empty name or the prompt text adds no name parameter, but the request is still sent
		// with gender alone. A valid name is shown at once, before the server answers.
		if (!TextUtils.isEmpty(name) && !name.equals("请输入真实姓名")) {
			clent.addParam("name", name);
			this.name.setText(name);
		}
		clent.sendPostRequest();
		showLoadingDialog("正在修改个人信息，请稍候！");
	}
	
	/**
	 * Posts to users/upload and reads the "portrait" node as the new image location. On success,
	 * portrait and the current genter go to both the stored user and AppContext.user, the avatar
	 * reloads and listeners are notified.
	 */
	private void changPersonInfo(String name, String filePath) {
		HttpClent<String> clent = new HttpClent<String>(getApplicationContext());
		clent.setGenericClass(String.class);
		clent.setHttpCallBack(new HttpCallBack<String>() {

			@Override
			public void onSuccess(String m, Object... objects) {
                User u = new UserDataManager(UserInfoAct.this.getApplicationContext()).getUser();
                u.portrait = m;
                u.gender = genter;
                new UserDataManager(UserInfoAct.this.getApplicationContext()).saveUser(u);
                AppContext.user.portrait = m;
                AppContext.user.gender = genter;
                showToast("修改成功");
                LibImageLoader imageLoader = LibImageLoader.getInstance();
                imageLoader.displayImage(u.portrait, photo);
                LoginStateManager.getInstance().notifyLogin(u);
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {
				showToast(failureInfo);
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}
		});
		clent.addParam("cid", AppContext.user.user_id);
		clent.addParam("token", AppContext.user.sso_token);
		clent.setUrlPath("users/upload");
		clent.addParam("gender", String.valueOf(genter));
		clent.addNode("portrait", String.class);
		clent.setLogTag("leju");

		// Gender changes pass the stored real name here, so it is resent whenever it is non-empty
		// and not the prompt text.
		if (!TextUtils.isEmpty(name) && !name.equals("请输入真实姓名")) {
			clent.addParam("real_name", name);
		}
		// The file is attached only when the path is non-empty and the file exists; otherwise the
		// request goes out without it.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				clent.addParam("file", file);
			}
		}
		clent.sendPostRequest();
		showLoadingDialog("正在修改个人信息，请稍候！");
	}

	/**
	 * Sends the image stream with gender to app.user.editinfo, with this activity's callbacks
	 * handling the reply. A null stream sends nothing.
	 */
	private void changPersonInfo(InputStream inputStream) {
		if (inputStream != null) {
			HttpClent<String> clent = new HttpClent<String>(getApplicationContext());
			clent.setGenericClass(Object.class);
			clent.setHttpCallBack(this);
			clent.setUrlPath("app.user.editinfo");
			clent.addParam("gender", String.valueOf(genter));
			clent.setLogTag("leju");
			clent.addParam("portrait", inputStream);
			clent.sendPostRequest();
			showLoadingDialog("正在修改个人信息，请稍候！");
		}
	}

	@Override
	public void onSuccess(String user, Object... objects) {
		if (user != null) {
			showToast("修改成功");
		}
	}

	@Override
	public void onFailure(Throwable e, String failureInfo) {
		showToast(failureInfo);
	}

	@Override
	public void onFinish() {
		closeLoadingDialog();
	}

	/**
	 * Replaces any existing file with a quality-90 JPEG. Write errors are only printed, and the
	 * caller still uploads the path.
	 */
	public void saveBitmap(Bitmap bm, String filaPath) {
		Bitmap rotaBitmap = bm;
		File f = new File(filaPath);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			rotaBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 旋转图片
	 * 
	 * @param angle
	 * @param filePath
	 * @return Uri
	 */
	public Uri rotaingImageView(int angle , String filePath) {
		// 加载bitmap, 获取bitmap的相关信息
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without loading pixels.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		BitmapFactory.decodeFile(filePath, options);
		// Sample size is image height divided by screen width, at least 1. For example, 4000 /
		// 1080 gives 3 by integer division, and the decoder may round this down to 2.
		int bs = options.outHeight / getWindowManager().getDefaultDisplay().getWidth();
		if (bs < 1) {
			bs = 1;
		}
		options.inSampleSize = bs;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// 重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false哦
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
		// 旋转bitmap
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// Rotates about the matrix with filtering. The result is written as a quality-100 JPEG to
		// cutPath, and the file URI is returned even if the write failed.
		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		File file = new File(cutPath);
        try {
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Uri.fromFile(file);
	}

}
