/*
 * Carries one request's outcome: payload, URL, code and error message. Success is judged by
 * ResponseCodes on the code, which starts at -1 with an unknown-error message until set.
 */
package com.talvetra.medialog.api.base;

public class ApiResponse2<T> {

    private T data;
    private String url;
    private int code = -1;
    private String errorMessage = "未知错误";

    public T getData() {
        return data;
    }

    public String getUrl() {
        return url;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return ResponseCodes.isSuccessCode(getCode());
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Only setUrl returns the response, so it alone can be chained.
     */
    public ApiResponse2<T> setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
