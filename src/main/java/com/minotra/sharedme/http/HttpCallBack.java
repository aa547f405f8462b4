package com.minotra.sharedme.http;

/**
 * 
 * 描述：Http-CallBack
 */
public interface HttpCallBack<M>{

	/**
	 * 描述：数据请求成功后的返回接口
	 */
	public void onSuccess(M data,Object... extraData);
	
	/***
	 * 描述：数据请求失败后的返回接口
	 * */
	public void onFailure(Throwable t, String strMsg);
	
	/***
	 * 描述：数据请求完毕后的调用
	 * */
	public void onFinish();
}
