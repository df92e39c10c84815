/*
 * Checked exception carrying only a message, raised when a remote file's size cannot be read.
 */
package cn.dalmevia.android.downloader.excetpion;

/**
 * The size of a remote file could not be read.
 */
public class ObtainFileSizeException extends Exception {

	private static final long serialVersionUID = 1L;

	public ObtainFileSizeException(String message) {
		super(message);
	}
}
