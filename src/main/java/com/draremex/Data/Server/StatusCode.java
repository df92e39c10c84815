/*
 * Holds integer result codes: 1 means success, the negative codes mark network and JSON errors,
 * and the larger ones mark user, phone and live-order cases.
 */
package com.draremex.Data.Server;

/**
 * 处理RESTCODE常量类
 */
public class StatusCode
{
	/** 成功 */
	public static final int SUCCESS = 1;
	/** 网络错误 */
	public static final int NET_ERROR = -1;
	/** json解析错误 */
	public static final int JSON_ERROR = -2;
	/** 用户信息为空 */
	public static final int USER_NOT_FOUND = 104;
	/** 手机号已被使用 */
	public static final int PHONE_NO_IN_USE = 107;

	public static final int LIVE_ORDERD = 402;

}
