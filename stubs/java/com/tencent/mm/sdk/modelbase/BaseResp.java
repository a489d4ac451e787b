// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp, WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    /** 0 success, -1 failure, -2 cancelled by the user. */
    public int errCode;
}
