// Stand-in for the Tencent IM SDK: conversation kinds.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
