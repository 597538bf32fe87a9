// Stand-in for the WeChat SDK's BaseReq; not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
