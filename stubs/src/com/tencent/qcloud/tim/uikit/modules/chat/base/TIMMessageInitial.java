// Stand-in for TUIKit: EventBus event from the app saying whether the user may send.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class TIMMessageInitial {
    public final boolean isVip;
    public final boolean fromMatch;

    public TIMMessageInitial(boolean isVip, boolean fromMatch) {
        this.isVip = isVip;
        this.fromMatch = fromMatch;
    }
}
