/*
 * Holds one permission name, built by appending this app's package name to a prefix.
 */
package com.draremex.app.android.DraremexAcademy;

/* Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	public static final class permission {
		public static final String DraremexAcademy ="getui.permission.GetuiService."
				+ "com.draremex.app.android.DraremexAcademy";
	}
}
