// Stand-in for TUIKit: the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;

/**
 * Unlike TUIKit's ConversationListLayout, which is a RecyclerView filled through a separately set
 * adapter, this stub is a ListView that makes its own ArrayAdapter in the constructor and builds
 * every row view in code.
 */
public class ConversationListLayout extends ListView {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo conversationInfo);
    }

    final ArrayAdapter<ConversationInfo> adapter;

    public ConversationListLayout(Context context) {
        super(context);
        adapter = new ArrayAdapter<ConversationInfo>(context, 0, new ArrayList<ConversationInfo>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(getItem(position));
            }
        };
        setAdapter(adapter);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(view, position, adapter.getItem(position));
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                listener.OnItemLongClick(view, position, adapter.getItem(position));
                return true;
            }
        });
    }

    private View row(ConversationInfo info) {
        Context c = getContext();
        int p = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(p, p, p, p);
        if (info.isTop()) {
            row.setBackgroundColor(0xFFF3F3F3);
        }
        ImageView avatar = new ImageView(c);
        row.addView(avatar, new LinearLayout.LayoutParams(4 * p, 4 * p));
        if (!TextUtils.isEmpty(info.getIconUrl())) {
            Glide.with(c.getApplicationContext()).load(info.getIconUrl()).into(avatar);
        }
        TextView text = new TextView(c);
        text.setPadding(p, 0, p, 0);
        text.setText(info.getTitle() + "\n" + (info.getLastMessage() == null ? "" : info.getLastMessage().getText()));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView side = new TextView(c);
        side.setGravity(Gravity.END);
        if (info.getLastMessage() != null) {
            side.setText(DateFormat.format("MM-dd HH:mm", info.getLastMessage().getMsgTime() * 1000));
        }
        if (info.getUnRead() > 0) {
            side.append("\n" + info.getUnRead() + " new");
            side.setTextColor(0xFFFF0000);
        }
        row.addView(side);
        return row;
    }
}
