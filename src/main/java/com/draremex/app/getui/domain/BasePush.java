/*
 * Holds one int, a, exposed only through getA.
 */
package com.draremex.app.getui.domain;

/**
 * A push payload; a is its action (see PushConsts).
 */
public class BasePush {
	private int a;

	public int getA() {
		return a;
	}
}
