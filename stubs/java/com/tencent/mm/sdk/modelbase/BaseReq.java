// Stands in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq, a request from WeChat. The
// stand-in pay never sends one.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
