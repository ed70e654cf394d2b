// Stand-in for TUIKit: EventBus event when sending is not allowed.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class MessageVIPRecharge {
}
