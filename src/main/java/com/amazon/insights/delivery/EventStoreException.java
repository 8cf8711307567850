/*
 * Unchecked exception whose three constructors pass a message, a cause, or both straight to
 * RuntimeException, so methods may throw it without declaring it.
 */
package com.amazon.insights.delivery;

public class EventStoreException extends RuntimeException {
    private static final long serialVersionUID = 7508256672436016788L;

    public EventStoreException(final String message) {
        super(message);
    }

    public EventStoreException(final Throwable cause) {
        super(cause);
    }

    public EventStoreException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
