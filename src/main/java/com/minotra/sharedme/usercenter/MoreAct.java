/*
 * Runs the settings screen. Two switches toggle image downloading and message notifications
 * through their singletons, rows offer cache clearing and a service call, and a version check
 * against "home/checkver" runs on creation. The activity is the callback for that check. Its
 * onSuccess records whether a newer version exists, stores the download URL and may replace the
 * service phone number. The update row reads that state, so it offers a download only after a
 * successful check has found a higher version code.
 */
package com.minotra.sharedme.usercenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.imageloader.utils.StorageUtils;
import com.ralsanex.library.util.ApkInfoUtils;
import com.minotra.sharedme.bean.AppVersion;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.receiver.MessageManager;
import com.minotra.sharedme.util.ApkDownLoader;
import com.minotra.sharedme.util.FileSizeUtil;
import com.minotra.sharedme.util.ImageDownloadSwitch;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.yrpiao.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoreAct extends BaseActivity implements CompoundButton.OnCheckedChangeListener,HttpCallBack<AppVersion>{
	@ViewAnno
	public CheckBox imageControl ;
	@ViewAnno
	public CheckBox messageControl ;
	@ViewAnno(onClicK = "attentionWeixin")
	public TextView attentionWeixin ;
    @ViewAnno(onClicK= "callService")
    public RelativeLayout telLayout ;
    @ViewAnno(onClicK="gotoMarket")
    public TextView commentLayout ;
    @ViewAnno(onClicK = "feedBack")
    public TextView feedBackLayout ;
    @ViewAnno(onClicK = "clearCache")
    public RelativeLayout cachLayout ;
    @ViewAnno
    public TextView cachSizeView ;
    @ViewAnno
    public TextView versionView ;
    @ViewAnno
    public TextView newVersionTagView ;
    @ViewAnno(onClicK="downLoadApk")
    public TextView checkVersion = null ;
    /**
     * Set only by onSuccess, together with apkUrl. Until the check succeeds, the update row
     * reports the installed version as current.
     */
    boolean hasNewVersion = false  ;
    String apkUrl = null;
    /**
     * Default number shown until the version check returns a non-empty service_phone.
     */
    String service_phone = "4000000000" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_more);
		setTitle("设置");
		btnLeft.setVisibility(View.GONE);
		// The switch states are set before the listeners are attached, so restoring them does not
		// fire onCheckedChanged and write the same values back.
		imageControl.setChecked(ImageDownloadSwitch.getInstance(getApplicationContext()).getEnble());
		messageControl.setChecked(MessageManager.getInstance(getApplicationContext()).getEnble());
		imageControl.setOnCheckedChangeListener(this);
		messageControl.setOnCheckedChangeListener(this);
		versionView.setText("v " + ApkInfoUtils.getVersion(getApplicationContext()));
        ((TextView)findViewById(R.id.service_phone_textview)).setText(service_phone);
        // These rows are hidden, so their bound click handlers cannot be reached from the screen.
        commentLayout.setVisibility(View.GONE);
        feedBackLayout.setVisibility(View.GONE);
        attentionWeixin.setVisibility(View.GONE);
        // The network check starts last, after every view its callback updates is in place.
        checkVersion();
	}
    
	public void feedBack(){
		Intent intent = new Intent(getApplicationContext(),FeedbackAct.class);
		startActivity(intent);
	}
	
	public void checkVersion(){
		HttpClent<AppVersion> clent = new HttpClent<AppVersion>(getApplicationContext());
		clent.setUrlPath("home/checkver");
		clent.addNode("data", AppVersion.class);
		clent.setHttpCallBack(this);
		clent.setLogTag("leju");
		clent.sendPostRequest();
	}
	
	public void gotoMarket() {
		Intent intent = new Intent("android.intent.action.VIEW");    
		intent.setData(Uri.parse("market://details?id=com.example.android"));
		startActivity(intent);
	}
	
	@Override
	protected void onResume(){
		// Recomputed on every resume, so returning to the screen shows the current cache size.
		cachSizeView.setText(FileSizeUtil.getAutoFileOrFilesSize(StorageUtils.getCacheDirectory(this, true).getAbsolutePath()));
		super.onResume();
	}
	
	public void downLoadApk(){
        downLoadApk2();
	}
	
	public void downLoadApk2(){
        if(hasNewVersion){
            FreeDialog dialog = new FreeDialog(this);
            dialog.message.setText("有新版本的应用程序，是否更新？");
            // Confirming starts downloading from apkUrl and then calls incOnce.
            dialog.confim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = apkUrl;
                    ApkDownLoader downLoader = new ApkDownLoader(getApplicationContext(), url);
                    downLoader.startDownload();
                    incOnce();
                }
            });
            dialog.show();
        }else{
            showToast("您安装的已经是最新版本啦");
        }

	}

    /**
     * Posts to "home/downcount" with no data node. Every callback is empty, so the outcome is
     * ignored.
     */
    private void incOnce() {
        HttpClent<Object> clent = new HttpClent<Object>(getApplicationContext());
		clent.setUrlPath("home/downcount");
		clent.setMode(HttpClent.MODE_NO_DATANODE);
		clent.setHttpCallBack(new HttpCallBack<Object>() {

			@Override
			public void onSuccess(Object t, Object... extra) {

            }

			@Override
			public void onFailure(Throwable t, String strMsg) {

            }

			@Override
			public void onFinish() {

            }
		});
		clent.sendPostRequest();
    }
	
	
	
	public void clearCache(){
		LibImageLoader imageLoader = LibImageLoader.getInstance();
		imageLoader.clearDiscCache();
		// The label is set to zero directly instead of measuring the directory again. onResume
		// measures it again later.
		cachSizeView.setText("0 M");
	}
	
    public void callService(){
        final FreeDialog mDialog = new FreeDialog(this);
        mDialog.setTitle("客服电话");
        mDialog.setMessage("呼叫电话:" + service_phone);
        // service_phone is read when the user confirms, so a number updated by the version check
        // is the one dialed.
        mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
            @Override
            public void onCallBack() {
                IntentUtility.toCallPhone(MoreAct.this,service_phone);
            }
        });
        mDialog.show();
    }
    
    private String getCatchSize(){
		File dir = StorageUtils.getCacheDirectory(getApplicationContext(),true);
		if(dir != null){
			double size = (double)dir.length()/1024/1024 ;
			new DecimalFormat("######.00") ;
			double d = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			return String.valueOf(d);
		}else{
			return null ;
		}
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The button is identified by reference, so each switch writes only its own setting.
		if(buttonView==imageControl){
			ImageDownloadSwitch.getInstance(getApplicationContext()).setEnble(isChecked);
		}else if(buttonView==messageControl){
			MessageManager.getInstance(getApplicationContext()).setEnable(isChecked);
		}
	}
	
	@Override
	public void onSuccess(AppVersion t, Object... extra1) {
		// The server version string is parsed as an integer and compared with the installed
		// version code. For example, 12 against 11 shows the new-version tag and enables the
		// update dialog.
		if(Integer.valueOf(t.version) > ApkInfoUtils.getVersionCode(getApplicationContext())){
			newVersionTagView.setVisibility(View.VISIBLE);
			hasNewVersion = true ;
			apkUrl = t.url ;
		}
        // An empty phone number from the server keeps the current one, but the label is rewritten
        // either way.
        if(!TextUtils.isEmpty(t.service_phone)){
            service_phone = t.service_phone;
        }
        ((TextView)findViewById(R.id.service_phone_textview)).setText(service_phone);
	}
	
	@Override
	public void onFailure(Throwable t, String strMsg) {
		// A failed check only shows a toast, leaving hasNewVersion false.
		showToast(strMsg);
	}

	@Override
	public void onFinish() {
	}

}
