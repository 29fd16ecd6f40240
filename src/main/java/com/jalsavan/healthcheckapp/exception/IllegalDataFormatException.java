package com.jalsavan.healthcheckapp.exception;

/** An answer from the server that does not have the expected fields. */
public class IllegalDataFormatException extends Exception {
    public IllegalDataFormatException(String message) {
        super(message);
    }

    /**
     * Wraps a lower-level failure, such as a parse error, keeping it as the cause.
     */
    public IllegalDataFormatException(Throwable cause) {
        super(cause);
    }
}
