/*
 * On each batch of incoming chat messages, it logs and has MainActivity's chat fragment reload its
 * conversation list. The messages themselves are not read, and the method returns false.
 */
package com.galbeto.flirting.MainSocial;

import android.util.Log;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

class NewMessageListener implements TIMMessageListener {
  final MainActivity activity;

  NewMessageListener(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public boolean onNewMessages(List<TIMMessage> list) {
    Log.d("ChatFragment", "jdoe 有新消息onNewMessages。");
    this.activity.chatFragment.refreshConversationList();
    return false;
  }
}
