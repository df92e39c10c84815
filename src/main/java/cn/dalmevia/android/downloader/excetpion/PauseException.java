/*
 * Checked exception with no fields of its own; each of its four constructors passes its message
 * and cause unchanged to Exception.
 */
package cn.dalmevia.android.downloader.excetpion;

public class PauseException extends Exception {
	public PauseException() {
		super();
	}
	
	public PauseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
	
	public PauseException(String detailMessage) {
        super(detailMessage);
    }
	
	public PauseException(Throwable throwable) {
        super(throwable);
    }
}
