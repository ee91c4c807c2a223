// Stand-in for the WeChat Open SDK's com.tencent.mm.opensdk.modelbase.BaseReq (base of the
// requests an app hands to WeChat). Only the type is needed by the callers.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
