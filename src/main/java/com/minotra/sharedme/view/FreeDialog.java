/*
 * A dialog with a title, a message, an image and two buttons. LibViewFinder.findView fills the
 * annotated fields and binds the left button to confim and the right button to cancelDialog. Both
 * handlers cancel the dialog first and then call their optional callback. Empty text hides the
 * title or either button, and non-empty text shows it again. setMessage always just sets the text.
 */
package com.minotra.sharedme.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibViewFinder;
import com.ralsanex.library.anonotation.ViewAnno;
import com.ralsanex.library.util.Logger;
import com.minotra.yrpiao.R;

public class FreeDialog extends Dialog  {
	
	/**
	 * The onClicK value names the method below that handles this button's click, so it has to stay
	 * in step with that method's name.
	 */
	@ViewAnno(id = R.id.dialog_left_btn,onClicK="confim")
	public Button confim; 
	@ViewAnno(id = R.id.dialog_right_btn, onClicK = "cancelDialog")
	public Button cancle;
	@ViewAnno(id = R.id.dialog_msg)
	public TextView message;
	@ViewAnno(id = R.id.dialog_imageview)
	public ImageView imageView;
	@ViewAnno(id = R.id.dialog_title)
	public TextView title;
	private ConfirmCallBack mConfirmBack = null;
	private CancelCallBack mCancelBack = null;

	public FreeDialog(Context context) {
		super(context,R.style.dialog);
		View view = View.inflate(context, R.layout.view_dialog, null);
		setContentView(view);
		// This runs after setContentView, so the annotated views are already in the dialog's
		// content when they are looked up.
		LibViewFinder.findView(this);//注入控件
	}

	public void cancelDialog(){
		Logger.e("cancel");
		// cancel() comes before the callback, so the callback runs with the dialog already
		// cancelled. Any OnCancelListener set on the Dialog also fires.
		cancel();
		if(mCancelBack != null)
			mCancelBack.onCancelBack();
	}
	/**
	 * This String overload writes the custom title view inside the layout, not the window title
	 * set by Dialog's setTitle(CharSequence).
	 */
	public void setTitle(String title){
		// An empty title hides the view. A later non-empty title sets the text and makes
		// the view visible again.
		if(TextUtils.isEmpty(title)){
			this.title.setVisibility(View.GONE);
		}else{
			this.title.setVisibility(View.VISIBLE);
			this.title.setText(title);
		}
	}
	public void setMessage(String message){
		this.message.setText(message);
	}
	
	public void confim(){
		Logger.e("confim");
		cancel();
		if(mConfirmBack != null){
			mConfirmBack.onCallBack();
			
		}
		
	}
	
	public void setRightBtnText(String text){
		// The same rule applies to both buttons: empty text hides the button and non-empty text
		// shows it again.
		if(TextUtils.isEmpty(text)){
			cancle.setVisibility(View.GONE);
		}else{
			cancle.setVisibility(View.VISIBLE);
			cancle.setText(text);
		}
	}
	
	public void setLeftBtnText(String text){
		if(TextUtils.isEmpty(text)){
			confim.setVisibility(View.GONE);
		}
		else{
			confim.setVisibility(View.VISIBLE);
			confim.setText(text);
		}
	}
	
	public void setConfirmCallBack(ConfirmCallBack callBack){
		this.mConfirmBack = callBack;
	}
	public void setCancelCallBack(CancelCallBack cancelBack){
		this.mCancelBack = cancelBack;
	}
	
	public interface ConfirmCallBack{
		public void onCallBack();
	}
	
	public interface CancelCallBack{
		public void onCancelBack();
	}
}
