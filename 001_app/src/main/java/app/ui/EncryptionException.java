package app.ui;

/**
 * Unchecked failure of PDF encryption, wrapping its cause.
 */
public class EncryptionException extends RuntimeException {

	public EncryptionException(Throwable cause) {
		super(cause);
	}
}
