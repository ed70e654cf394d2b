// Stand-in for the Tencent IM SDK: a result callback (main thread).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
