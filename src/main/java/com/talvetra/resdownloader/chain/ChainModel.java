/*
 * Collects one resource's state and its first error as the chain steps report them.
 */
package com.talvetra.resdownloader.chain;

/**
 * Outcome of one resource's run through the chain: the state the steps reached and the first
 * error a step reported.
 */
public class ChainModel {

    private int state;
    private int errorCode;
    private String errorMessage;
    private Exception exception;

    public void onError(int code, String msg) {
        // A code of 0 doesn't count as an error, so onError(3, a) then onError(5, b) keeps 3 and
        // a, while a first onError(0, x) lets later errors overwrite it.
        if (errorCode == 0) {
            errorCode = code;
            errorMessage = msg;
        }
    }

    public void onException(int code, Exception e) {
        onError(code, e.getMessage());
        if (exception == null) {
            exception = e;
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Exception getException() {
        return exception;
    }
}
