// Stand-in for the cloud push SDK's constants: the login type startWork takes.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
