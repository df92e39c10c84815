/*
 * Holds a server reply's status and message read-only; subclasses can reach the protected fields.
 */
package com.draremex.Data.Server;

/**
 * 服务器返回结果：状态 s 与信息 m
 */
public class ResultJsonSimpleData {
	/**
	 * 状态，1 为成功
	 */
	protected int s;
	/**
	 * 信息
	 */
	protected String m;

	public int getStatus() {
		return s;
	}

	public String getM() {
		return m;
	}
}
