/*
 * Download event hooks. Subclasses must implement onSuccess and onFailure, and every other hook
 * does nothing by default.
 */
package com.draremex.app.Data.download.callback;

/**
 * 网络请求回调方法抽象类
 * */
public abstract class AbstractCallback {
	
	public void onStart(){};//开始下载
	public void onWaiting(){};//进入等待状态
	public void onLoading(){};//正在下载
	public void onCancelled(){};//取消下载
	

	public void onRemoved() {};//移除回调
	abstract public void onSuccess();
	abstract public void onFailure(Exception e,String strMsg);//下载失败
	
}
