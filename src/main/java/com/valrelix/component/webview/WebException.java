package com.valrelix.component.webview;

/**
 * This is the unchecked base for this package's web errors, so callers need not declare it.
 * Catching this type also catches WebOperationCanceledException.
 */
public class WebException extends RuntimeException {

	/**
	 * A fixed serial ID keeps serialized instances readable as long as the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5802825448201940484L;

	/**
     * Constructs a new {@code WebException} with the current stack trace.
     */
    public WebException() {
    }

    /**
     * Constructs a new {@code WebException} with the current stack trace and
     * the specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public WebException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code WebException} with the current stack trace,
     * the specified detail message and the specified cause.
     *
     * @param message
     *            the detail message for this exception.
     * @param cause
     *            the cause of this exception, which can be retrieved later by
     *            the {@link #getCause()} method.
     */
    public WebException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a new {@code WebException} with the current stack trace
     * and the specified cause.
     *
     * @param cause
     *            the cause of this exception, which can be retrieved later by
     *            the {@link #getCause()} method.
     */
    public WebException(Throwable cause) {
        super(cause);
    }

}
