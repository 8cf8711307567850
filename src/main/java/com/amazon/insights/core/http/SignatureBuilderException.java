/*
 * Package-private checked exception whose four constructors pass an optional message and cause
 * unchanged to Exception, so callers must catch or declare it.
 */
package com.amazon.insights.core.http;

class SignatureBuilderException extends Exception {
    private static final long serialVersionUID = 1L;

    public SignatureBuilderException() { super(); }
    public SignatureBuilderException(String message) { super(message); }
    public SignatureBuilderException(String message, Throwable cause) { super(message, cause); }
    public SignatureBuilderException(Throwable cause) { super(cause); }
}
