/*
 * Receives callbacks from the XG push SDK and passes each result on to the rest of the app as a
 * broadcast. Register, unregister, set-tag and delete-tag results send an OK action for error code
 * 0, send an ERROR action for any other code, and then write a debug log line. A shown
 * notification triggers a list-update broadcast. A clicked notification's custom JSON may store a
 * url in AppContext. Pass-through text messages are rebroadcast with their title and content as
 * extras.
 */
package com.minotra.xgplus.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.minotra.sharedme.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";
	/**
	 * Built once per receiver instance and reused by the three goto methods, which start whatever
	 * activity handles this action; the callbacks below broadcast the same action with fresh
	 * intents instead.
	 */
	private Intent intent = new Intent(
			"com.minotra.xgplus.activity.UPDATE_LIST");

	// 显示Toast
	private void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// Fires for any shown notification; the result object is only checked for null and its
		// contents are not read.
		context.sendBroadcast(new Intent("com.minotra.xgplus.activity.UPDATE_LIST"));
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Zero counts as success; every other code goes to the ERROR broadcast and is appended to
		// the log text, and the tag and register callbacks follow the same rule.
		if (errorCode == 0) {
			text = "成功";
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_UNREGISTER_OK"));
		} else {
			text = "失败：" + errorCode;
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_UNREGISTER_ERROR"));
		}
		Log.d(LogTag, text);

	}

	// 设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_SET_TAG_OK"));
		} else {
			text = "\"" + tagName + "\"设置失败：" + errorCode;
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_SET_TAG_ERROR"));
		}
		Log.d(LogTag, text);

	}

	// 删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_DEL_TAG_OK"));
		} else {
			text = "\"" + tagName + "\"删除失败：" + errorCode;
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_DEL_TAG_ERROR"));
		}
		Log.d(LogTag, text);

	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = null;
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "点击:" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "删除:" + message;
		}
		
		//获取自定义key-value
		String customContent = message.getCustomContent();
		// Custom content is optional, so no JSON parse is tried when it is null or empty, and a
		// malformed string is caught below so the log line still runs.
		if(customContent != null && customContent.length() != 0){   
			   try {
				   JSONObject obj= new JSONObject(customContent);
				   // isNull is true both for a missing key and for an explicit JSON null, so only
				   // a real value is saved.
				   if(!obj.isNull("url")){
					   String value = obj.getString("url");
					   Log.d(LogTag, "get custom value:"+ value);
					   AppContext.setValueWithKey(context, "url", value);
				   }
			   } catch (JSONException e) {
				    e.printStackTrace();
			   }
		}

		Log.d(LogTag, text);
	}

	public void gotoRegAudit(Context context) {
		context.startActivity(intent);
	}

	public void gotoLeaveAudit(Context context) {
		context.startActivity(intent);
	}

	public void gotoRecessAudit(Context context) {
		context.startActivity(intent);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "成功注册";
			
			message.getToken();
			
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_REGISTER"));
			
		} else {
			text = message + "注册失败：" + errorCode;
			context.sendBroadcast(new Intent("com.minotra.xgplus.PUSH_REGISTER_ERROR"));
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// The whole message's toString goes into the text extra; the optional key value from
		// custom content is only logged, not forwarded.
		String text = message.toString();
		String title = message.getTitle();
		String msg = message.getContent();

		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);

		// A null or empty title falls back to a fixed default, so the broadcast's title extra is
		// never empty.
		if (title == null || title.length() == 0) {
			title = "消息";
		}
		Intent intent = new Intent("com.minotra.xgplus.TEXT_MESSAGE");
		intent.putExtra("type", "com.minotra.xgplus.TEXT_MESSAGE");
		intent.putExtra("text", text);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		context.sendBroadcast(intent);
	}
}
