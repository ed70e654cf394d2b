// Stand-in for the Tencent IM SDK: receiver of new messages (main thread).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returning true keeps the batch from listeners added later. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
