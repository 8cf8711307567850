/*
 * Unchecked exception whose constructors hand a message, a cause, or both unchanged to
 * RuntimeException, letting callers throw it without any throws clause.
 */
package com.amazon.insights.session;

public class SessionStoreException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SessionStoreException(final String message) {
        super(message);
    }

    public SessionStoreException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public SessionStoreException(final Throwable cause) {
        super(cause);
    }
}
