// Stand-in for the Tencent IM SDK: entry point.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return IMClient.conversation(peer);
    }

    /** Listeners get new messages on the main thread (polled every second). */
    public void addMessageListener(TIMMessageListener listener) {
        IMClient.listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        IMClient.listeners.remove(listener);
    }
}
