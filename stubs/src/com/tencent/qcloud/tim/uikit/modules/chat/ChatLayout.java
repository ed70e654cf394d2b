// Stand-in for TUIKit: a chat screen (title, messages, input).
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.IMClient;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.base.MessageVIPRecharge;
import com.tencent.qcloud.tim.uikit.modules.chat.base.TIMMessageInitial;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Send needs a TIMMessageInitial with isVip or fromMatch first; else it posts MessageVIPRecharge. */
public class ChatLayout extends LinearLayout implements TIMMessageListener {
    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private boolean canSend;
    private boolean detached; // a history answer coming later adds no listener
    private final Set<Long> shown = new HashSet<>(); // seqs: a message polled after the history came in it

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        inputLayout.getSendButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        addView(titleBar);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
    }

    /** Listens for TIMMessageInitial until detached. */
    public void initDefault() {
        EventBus.getDefault().register(this);
    }

    public TextView getTitleBar() {
        return titleBar;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setText(info.getChatName());
        IMClient.history(info.getId(), new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                listen();
            }

            // Listening starts after the history (one worker thread), so no message is missed; shown keeps it once.
            @Override
            public void onSuccess(List<TIMMessage> oldestFirst) {
                onNewMessages(oldestFirst);
                listen();
            }
        });
    }

    private void listen() {
        if (!detached) {
            TIMManager.getInstance().addMessageListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTIMMessageInitial(TIMMessageInitial event) {
        canSend = event.isVip || event.fromMatch;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        boolean added = false;
        for (TIMMessage m : msgs) {
            MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m, false);
            if (info != null && chatInfo.getId().equals(m.getConversation().getPeer()) && shown.add(m.getSeq())) {
                messageLayout.addMessage(info);
                added = true;
            }
        }
        if (added) {
            IMClient.post("/read", chatInfo.getId(), null);
        }
        return false;
    }

    private void send() {
        EditText input = inputLayout.getInputText();
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (!canSend) {
            EventBus.getDefault().post(new MessageVIPRecharge());
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        input.setText("");
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId())
                .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(getContext(), "Sending failed: " + desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(sent, false);
                        messageLayout.addMessage(info);
                        EventBus.getDefault().post(new MessageEvent(info));
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        EventBus.getDefault().unregister(this);
        TIMManager.getInstance().removeMessageListener(this);
        super.onDetachedFromWindow();
    }
}
