/*
 * Maps an error code to a user-facing message. Codes not listed, any positive code included, fall
 * to the default, which appends the raw number.
 */
package com.lordavo.dika;

/**
 * 错误码对应的提示语
 */
public class ErrorConstants {

    /**
     * -1、-2为ApiException的网络、协议错误，-3为其它操作错误，其余为服务器返回的status
     */
    public static String getErrorTips(int errorCode) {
        switch (errorCode) {
            case -1:
                return "网络不可达，请检查网络连接";
            case -2:
                return "服务器数据解析错误";
            case -3:
                return "操作出错，请稍后再试";
            case 0:
                return "请求失败";
            default:
                return "未知错误：" + errorCode;
        }
    }
}
