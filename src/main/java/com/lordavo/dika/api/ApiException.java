package com.lordavo.dika.api;

/**
 * An exception that carries a numeric error code and an optional server message alongside the
 * detail message. Two shared instances stand for an unreachable network (-1) and a protocol parse
 * error (-2).
 */
public class ApiException extends Exception {
    /**
     * A shared instance, so its stack trace is the one captured at class initialization, not at
     * the point where it is thrown.
     */
    public static final ApiException EXCEPTION_NETWORK = new ApiException("网络不可达", -1);
    public static final ApiException EXCEPTION_API = new ApiException("协议解析错", -2);

    private int errorCode;
    private String errMsg;

    public ApiException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode) {
        // The detail message is the code as text, for example 500 gives "500".
        super(""+errorCode);
        this.errorCode = errorCode;
    }

    public ApiException(String detailMessage, int errorCode, String errMsg) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns null unless the three-argument constructor was used.
     */
    public String GetErrMsg() {
        return errMsg;
    }
}
