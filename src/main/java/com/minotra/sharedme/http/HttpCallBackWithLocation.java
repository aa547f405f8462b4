package com.minotra.sharedme.http;

/**
 * 
 * 描述：Http-CallBack
 */
public interface HttpCallBackWithLocation<M> extends HttpCallBack<M>{
	/**
	 * 状态改变接口
	 * @param state 当前状态
	 */
	public void onStateChage(int state);
}
