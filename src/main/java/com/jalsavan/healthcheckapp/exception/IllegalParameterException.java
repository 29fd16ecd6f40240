package com.jalsavan.healthcheckapp.exception;

/** A parameter outside what a method accepts. */
public class IllegalParameterException extends Exception {
    /**
     * Checked, so callers of showQuestion catch it for an index with no question.
     */
    public IllegalParameterException(String message) {
        super(message);
    }
}
