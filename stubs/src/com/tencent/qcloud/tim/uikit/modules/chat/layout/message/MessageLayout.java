// Stand-in for TUIKit: the message list of a chat.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;

public class MessageLayout extends ListView {

    public interface OnItemClickListener {
        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onMessageLongClick(View view, int position, MessageInfo messageInfo);
    }

    private final ArrayAdapter<MessageInfo> adapter;
    private OnItemClickListener listener;
    private int rightColor = 0xFF000000;
    private int leftColor = 0xFF000000;

    public MessageLayout(Context context) {
        super(context);
        setDivider(null);
        adapter = new ArrayAdapter<MessageInfo>(context, 0, new ArrayList<MessageInfo>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(position);
            }
        };
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setRightChatContentFontColor(int color) {
        rightColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setLeftChatContentFontColor(int color) {
        leftColor = color;
        adapter.notifyDataSetChanged();
    }

    public void addMessage(MessageInfo info) {
        adapter.add(info);
        setSelection(adapter.getCount() - 1);
    }

    private View row(final int position) {
        Context c = getContext();
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        final MessageInfo info = adapter.getItem(position);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        row.setPadding(p, p, p, p);

        ImageView avatar = new ImageView(c);
        avatar.setBackgroundColor(0xFFDDDDDD);
        // Only the avatar tap reaches the listener; onMessageLongClick is never called here,
        // whereas TUIKit calls it when a message is long-pressed.
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserIconClick(v, position, info);
                }
            }
        });

        TextView bubble = new TextView(c);
        bubble.setText(info.getText());
        bubble.setTextColor(info.isSelf() ? rightColor : leftColor);
        bubble.setBackgroundColor(info.isSelf() ? 0xFFFFE9A8 : 0xFFF0F0F0);
        bubble.setPadding(p, p, p, p);

        LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(5 * p, 5 * p);
        ap.leftMargin = ap.rightMargin = p;
        row.addView(avatar, ap);
        row.addView(bubble, info.isSelf() ? 0 : 1);
        return row;
    }
}
