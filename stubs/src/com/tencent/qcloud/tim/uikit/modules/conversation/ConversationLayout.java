// Stand-in for TUIKit: the conversation screen.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class ConversationLayout extends LinearLayout {
    /** Topped ids, kept for the life of the process. */
    private static final Set<String> topIds = new HashSet<>();

    private final ConversationListLayout list;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setText("Conversations");
        title.setId(getResources().getIdentifier("conversation_title", "id", context.getPackageName()));
        addView(title);
        list = new ConversationListLayout(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void initDefault() {
    }

    public ConversationListLayout getConversationList() {
        return list;
    }

    public void removeAllConversationInfo() {
        list.adapter.clear();
    }

    /** Topped rows stay first. */
    public void addConversationInfo(int index, ConversationInfo info) {
        info.setTop(topIds.contains(info.getId()));
        list.adapter.insert(info, index);
        sortTopFirst();
    }

    /**
     * TUIKit saves topped conversations in SharedPreferences; here they live only in topIds.
     */
    public void setConversationTop(int index, ConversationInfo info) {
        info.setTop(!info.isTop());
        if (info.isTop()) {
            topIds.add(info.getId());
        } else {
            topIds.remove(info.getId());
        }
        sortTopFirst();
    }

    public void deleteConversation(int index, ConversationInfo info) {
        TIMManagerExt.getInstance().deleteConversation(TIMConversationType.C2C, info.getId());
        list.adapter.remove(info);
        topIds.remove(info.getId());
    }

    private void sortTopFirst() {
        list.adapter.sort(new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                return Boolean.compare(b.isTop(), a.isTop());
            }
        });
    }
}
