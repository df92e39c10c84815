/*
 * Has no fields or methods; subclasses only gain Serializable from it.
 */
package com.draremex.app.Data.Push;

import java.io.Serializable;

/**
 * Base of the push payload beans.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
