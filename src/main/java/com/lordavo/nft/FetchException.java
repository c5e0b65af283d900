/*
 * Checked exception that pairs its message with a numeric error code. Three shared instances cover
 * network, protocol and timeout failures with codes -1, -2 and -3, and callers can read or change
 * the code after construction.
 */
package com.lordavo.nft;

/**
 * 下载文件错误
 */
public class FetchException extends Exception{

    public final static FetchException NETWORK   = new FetchException("网络错误！",FetchException.ERROR_NETWORK);
    public final static FetchException PROTOCOL  = new FetchException("协议错误！",FetchException.ERROR_PROTOCOL);
    public final static FetchException TIMEOUT   = new FetchException("响应超时！",FetchException.ERROR_TIMEOUT);

    public final static int ERROR_NETWORK  = -1;
    public final static int ERROR_PROTOCOL = -2;
    public final static int ERROR_TIMEOUT  = -3;

    /**
     * Codes in use are negative; the downloader also passes -5 for a bad HTTP response code.
     */
    private int errorCode;

    public FetchException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
