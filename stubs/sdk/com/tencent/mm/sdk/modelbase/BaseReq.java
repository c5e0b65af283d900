// Stand-in for the chat app SDK's request base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
