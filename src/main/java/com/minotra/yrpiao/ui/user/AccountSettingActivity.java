/*
 * Account settings screen that shows the signed-in user's profile and lets each field be changed.
 * Labels are filled from app's user info and detail info. Nickname and ID card edits go to
 * EditAccountActivity and come back through onActivityResult; sex and birthday are chosen in
 * dialogs and sent straight to the server by updateInfo. An avatar change runs as a chain of
 * activity results: camera or gallery, then a square crop, then a JPEG file on external storage
 * that is uploaded, with the response written into app state and the saved login. Logout clears
 * the stored login and waits for LoginActivity's result before moving on to MainActivity.
 */
package com.minotra.yrpiao.ui.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.Avatar;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.login.ForgetPassActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The overrides at the end of the class report lifecycle events to the NBS monitors before calling
 * super.
 */
@NBSInstrumented
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Request codes for EditAccountActivity results, also passed as its "type" extra. They stay
     * distinct from the image codes 10 to 12, so one switch in onActivityResult can tell every
     * result apart.
     */
    public static final int CHANGE_NICKNAME = 1;
    public static final int CHANGE_IDENTITY = 2;
    public static final int CHANGE_SEX = 3;
    public static final int CHANGE_BIRTH = 4;
    public static final int CHANGE_PASSWORD = 5;

    /**
     * Camera output file. It is reassigned on every getImageUri call, stays null until the camera
     * path is first used, and is deleted in onDestroy.
     */
    private File tempImg;
    private static final String IMAGE_FILE_NAME = "head.img";
    /**
     * Request codes for the three avatar steps: gallery pick, camera capture and crop.
     */
    private static final int IMAGE_REQUEST_CODE = 10;
    private static final int CAMERA_REQUEST_CODE = 11;
    private static final int RESIZE_REQUEST_CODE = 12;
    @Bind(R.id.name_setting)
    TextView nameSetting;
    @Bind(R.id.name_setting_ll)
    RelativeLayout nameSettingLl;
    @Bind(R.id.sex_setting)
    TextView sexSetting;
    @Bind(R.id.sex_setting_ll)
    RelativeLayout sexSettingLl;
    @Bind(R.id.birth_setting)
    TextView birthSetting;
    @Bind(R.id.birth_setting_ll)
    RelativeLayout birthSettingLl;
    @Bind(R.id.identity_setting)
    TextView identitySetting;
    @Bind(R.id.identity_setting_ll)
    RelativeLayout identitySettingLl;
    @Bind(R.id.pass_setting_ll)
    RelativeLayout passSettingLl;
    @Bind(R.id.logout)
    Button logout;
    @Bind(R.id.image_user)
    ImageView imageUser;
    @Bind(R.id.image_edit)
    TextView imageEdit;
    @Bind(R.id.phone_setting)
    TextView phoneSetting;
    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    /**
     * Hands this activity and seven tappable views to EventHelper.click; onClick below switches on
     * exactly these ids. Phone, ID card and avatar come from user info, while nickname, sex and
     * birthday come from detail info.
     */
    @Override
    public void initView() {
        EventHelper.click(this, imageEdit, birthSettingLl, identitySettingLl, nameSettingLl, passSettingLl, sexSettingLl, logout);
        if (app.getDetailInfo() != null) {
            nameSetting.setText(app.getDetailInfo().getNickname());
            setupSex();
            birthSetting.setText(app.getDetailInfo().getBirthday());
            phoneSetting.setText(app.getUserInfo().getPhone());
            setupIdentity();
            // An empty or null URL leaves imageUser as it is.
            if (!TextUtils.isEmpty(app.getUserInfo().getAvatar_url())) {
                ImageLoader.getInstance().displayImage(app.getUserInfo().getAvatar_url(),imageUser);
            }
        }
    }

    /**
     * Maps the stored sex code to a label: "0" gives unknown, "1" male, and any other value
     * female. The "2" sent by toSexSettingDialog therefore shows as female.
     */
    private void setupSex() {
        String sex = app.getDetailInfo().getSex();
        String strSex;
        if (sex.equalsIgnoreCase("0")) {
            strSex = "未知";
        }else if(sex.equalsIgnoreCase("1")) {
            strSex = "男";
        }else {
            strSex = "女";
        }
        sexSetting.setText(strSex);
    }

    /**
     * Leaves the label untouched when no ID card number is stored.
     */
    private void setupIdentity() {
        if (!TextUtils.isEmpty(app.getUserInfo().getIdcard())) {
            identitySetting.setText(app.getUserInfo().getIdcard());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The LOGOUT check comes before the result-code check, so whatever LoginActivity returns,
        // this screen moves on to MainActivity through readyGoThenKill. All other results act only
        // on RESULT_OK, so cancelling a pick, capture or crop changes nothing.
        if (requestCode == Constants.LOGOUT) {
            readyGoThenKill(MainActivity.class);
        }else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case CHANGE_NICKNAME:
                        // The new nickname is read from app's user info, not from data, so the
                        // label shows whatever the edit screen left there.
                        nameSetting.setText(app.getUserInfo().getNickname());
                        break;
                    case CHANGE_IDENTITY:
                        identitySetting.setText(app.getUserInfo().getIdcard());
                        break;
                    case CHANGE_SEX:
                        setupSex();
                        break;
                    case IMAGE_REQUEST_CODE:
                        resizeImage(data.getData());
                        break;
                    // The camera wrote its image to the EXTRA_OUTPUT file, so data carries no
                    // image. getImageUri rebuilds the same fixed path and hands it to the crop
                    // step.
                    case CAMERA_REQUEST_CODE:
                        if (isSdcardExisting()) {
                            resizeImage(getImageUri());
                        } else {
                            Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Because resizeImage sets return-data, the cropped bitmap arrives in data's
                    // extras rather than in a file.
                    case RESIZE_REQUEST_CODE:
                        if (data != null) {
                            showResizeImage(data);
                        }
                        break;
                }
            }
        }
    }


    /**
     * Shows the chooser dialog. Its two callbacks start either a capture or a gallery pick, and
     * both results come back through onActivityResult to resizeImage.
     */
    private void setupImage() {
        CameraDialog.ImageListener imageListener = new CameraDialog.ImageListener() {
            @Override
            public void fromCamera() {
                if(isSdcardExisting()) {//若SD卡存在
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //指定图片输出地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    //启动
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }else{
                    Toast.makeText(getApplicationContext(), "请插入sd卡", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void fromLocal() {
                //从相册选取图片
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*");
                startActivityForResult(intentFromGallery,IMAGE_REQUEST_CODE);
            }


        };
        CameraDialog dialog = new CameraDialog(this, R.style.category_dialog, imageListener);
        dialog.show();
    }


    /**
     * 判断sdcard是否被挂载
     */
    private boolean isSdcardExisting() {
        // Only read/write mounted storage counts as present; read-only or removed media return
        // false.
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 得到用来保存拍照后图片的Uri
     */
    private Uri getImageUri() {
        // 创建文件
        tempImg = new File(
                Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
        // The file name is fixed, so each capture overwrites the previous one at the same path.
        return Uri.fromFile(tempImg);
    }

    /**
     * Asks a crop activity for a 1:1 selection scaled to 150 by 150 pixels and returned in the
     * result extras. The result arrives under RESIZE_REQUEST_CODE.
     */
    public void resizeImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESIZE_REQUEST_CODE);
    }


    /**
     * Writes the cropped bitmap as JPEG at quality 50 to a fixed file on external storage, then
     * uploads it with the user's token. On success it stores the new URL in both user info and
     * detail info, saves user info again under already_login, shows the new image, deletes the
     * file and sets RESULT_OK. When the extras are missing or compress returns false, nothing is
     * uploaded.
     */
    private void showResizeImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // 创建文件
            final File uploadFile = new File(
                    Environment.getExternalStorageDirectory(), "temp_yr_img.jpg");
            try {
                FileOutputStream out = new FileOutputStream(uploadFile);
                boolean compressed = photo.compress(Bitmap.CompressFormat.JPEG, 50, out);
                // The stream is closed before the file is wrapped in the request body, so the
                // whole JPEG is on disk when the upload reads it.
                out.close();
                if (compressed) {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), uploadFile);
                    HttpDataListener<Avatar> listener = new HttpDataListener<Avatar>() {
                        @Override
                        public void onNext(Avatar avatarInfo) {
                            app.getUserInfo().setAvatar_url(avatarInfo.getAvatar_url());
                            app.getDetailInfo().setAvatar_url(avatarInfo.getAvatar_url());
                            // A failure to serialize or save is swallowed, so the in-memory URL,
                            // the toast and the image update still go ahead.
                            try {
                                String temp = GlobalsUtil.convert(app.getUserInfo());
                                SPUtils.put(getApplicationContext(),"already_login",temp);
                            }catch (Exception e){

                            }

                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                            ImageLoader.getInstance().displayImage(avatarInfo.getAvatar_url(), imageUser);
                            uploadFile.delete();
                            // Tells the caller that the avatar changed once this activity
                            // finishes.
                            setResult(Activity.RESULT_OK);
                        }
                    };
                    HttpRequestProxy.getInstance().uploadAvatar(new HttpDataSubscriber<Avatar>(listener, this, false),
                            app.getUserInfo().getToken(),requestFile);
                }
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Every branch sits between the trace engine's enter and exit calls. An id not listed
        // below only passes through those two calls.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.image_edit:
                setupImage();
                break;
            case R.id.name_setting_ll:
                toEditActivity("设置昵称", nameSetting.getText().toString(), CHANGE_NICKNAME);
                break;
            case R.id.sex_setting_ll:
                toSexSettingDialog();
                break;
            case R.id.birth_setting_ll:
                openDateDialog();
                break;
            case R.id.identity_setting_ll:
                // Unlike the nickname row, the current value comes from detail info, and null is
                // passed when there is no detail info.
                toEditActivity("设置身份证号", app.getDetailInfo() == null ? null : app.getDetailInfo().getId_card(), CHANGE_IDENTITY);
                break;
            case R.id.pass_setting_ll:
                readyGo(ForgetPassActivity.class);
                break;
            case R.id.logout:
                // All other activities are finished but this one stays, so it can receive
                // LoginActivity's result under Constants.LOGOUT.
                AppManager.getInstance().killAllActivityExcept(AccountSettingActivity.class);
                System.gc();
                // Removes the saved login that showResizeImage writes under the same key, then
                // drops the in-memory user before opening the login screen.
                SPUtils.remove(getApplicationContext(),"already_login");
                app.setUserInfo(null);
                readyGoForResult(LoginActivity.class, Constants.LOGOUT);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Seeds the picker with the stored birthday when it splits into exactly three dash-separated
     * parts. For example, "1988-07-15" gives 1988, month index 6 and day 15, because
     * DatePickerDialog counts months from 0. A missing or empty birthday uses today. Any other
     * shape keeps the preset 1990, 11, 1, which is 1 December 1990. A part that is not a number
     * makes parseInt throw.
     */
    public void openDateDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = 1990, month = 11, day=1;
        String birth = app.getDetailInfo() == null ? null : app.getDetailInfo().getBirthday();
        if (birth == null || birth.equalsIgnoreCase("")) {
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
        }else {
            String temp[] = birth.split("-");
            if (temp.length == 3) {
                year = Integer.parseInt(temp[0]);
                month = Integer.parseInt(temp[1]) - 1;
                day = Integer.parseInt(temp[2]);
            }
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        int mYear = year;
                        int mMonth = monthOfYear;
                        int mDay = dayOfMonth;
                        // Builds a zero-padded yyyy-MM-dd string. Picking 5 March 1992 gives
                        // monthOfYear 2 and "1992-03-05", the shape openDateDialog splits back
                        // apart.
                        StringBuilder builder = new StringBuilder()
                                .append(mYear)
                                .append("-");
                        if (mMonth + 1 < 10){
                            builder.append("0")
                                    .append(("" + (mMonth + 1)))
                                    .append("-");
                        }else builder.append(("" + (mMonth + 1)))
                                .append("-");
                        if (mDay < 10)
                            builder.append("0")
                                    .append("" + (mDay));
                        else builder.append("" + (mDay));
                        String strDate = builder.toString();
                        updateInfo("birthday", strDate);
                    }
                }, year, month, day);
        dateDialog.show();
    }

    /**
     * Sends one changed field together with the token; the TreeMap keeps the keys in sorted order.
     * On success the server's UserInfo replaces detail info before the label is refreshed, so
     * setupSex reads the new value.
     */
    private void updateInfo(final String key, final String value) {
        Map<String,String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put(key, value);
        HttpDataListener<UserInfo> listener = new HttpDataListener<UserInfo>() {
            @Override
            public void onNext(UserInfo result) {
                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                app.setDetailInfo(result);
                // Any key other than "sex" is shown in the birthday field.
                if (key.equalsIgnoreCase("sex")) {
                    setupSex();
                }else {
                    birthSetting.setText(value);
                }
            }
        };
        HttpRequestProxy.getInstance().updateInfo(new HttpDataSubscriber<UserInfo>(listener,this, false),params);
    }

    /**
     * Only the two labels are sent, as codes 1 and 2. Any other choice from the dialog sends
     * nothing.
     */
    private void toSexSettingDialog() {
        SexSettingDialog dialog = new SexSettingDialog(this, R.style.category_dialog, new SexSettingDialog.ActionListener() {
            @Override
            public void execute(String sex) {
                if (sex.equalsIgnoreCase("男")) {
                    updateInfo("sex", "1");
                }else if(sex.equalsIgnoreCase("女")) {
                    updateInfo("sex", "2");
                }
            }
        });
        dialog.show();
    }

    /**
     * type serves as both the request code and the "type" extra, so onActivityResult sees the same
     * constant that was sent.
     */
    private void toEditActivity(String title, String content, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("content", content);
        bundle.putInt("type", type);
        readyGoForResult(EditAccountActivity.class, type, bundle);
    }

    /**
     * Removes the camera file if one was ever pointed to. The upload file is deleted separately,
     * after a successful upload.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tempImg != null)
            tempImg.delete();
    }

    /**
     * Each lifecycle override reports the activity's class name to the NBS monitors before
     * delegating to super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    /**
     * Pairs with activityStarted in onStart.
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
