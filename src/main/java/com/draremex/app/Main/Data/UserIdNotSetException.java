/*
 * Checked exception carrying only a message and no extra fields.
 */
package com.draremex.app.Main.Data;

public class UserIdNotSetException extends Exception{
	private static final long serialVersionUID = 1L;
	
	public UserIdNotSetException(String info) {
		super(info);
	}

}
