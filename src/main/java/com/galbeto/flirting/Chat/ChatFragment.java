/*
 * Conversation list tab built on TUIKit's ConversationLayout. A refresh runs 3 s after each resume
 * if the IM login succeeds, and again on each LoginEvent. A refresh first updates MainActivity's
 * unread badge, then collects the peers of all IM conversations. It fetches their profiles and
 * rebuilds the list from them. Tapping an item opens ChatActivity for that peer, and a long press
 * shows a popup menu with top and remove actions built once in onCreateView.
 */
package com.galbeto.flirting.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends Fragment {

    /**
     * Intent extra keys that ChatActivity also reads.
     */
    public static final String CHAT_INFO = "chatInfo";
    public static final String CHAT_List_Activity_In = "CHAT_List_Activity_In";

    private View mBaseView;
    ConversationLayout mConversationLayout;

    private PopupWindow mConversationPopWindow;
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;
    /**
     * Order matters: the popup's item click uses the clicked row position as an index into this
     * list.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_chat, container, false);
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        // Hides the layout's own title view inside the fragment's layout.
        mConversationLayout.findViewById(R.id.conversation_title).setVisibility(View.GONE);

        initPopMenuAction();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The 3000 ms delay is posted on every resume and is not cancelled in onPause or onStop.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load TIMConversation list
                if (TIMLoginObject.getInstance().loginTIM()) {
                    refreshConversationList();
                }
            }
        }, 3000);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A second refresh path, taken when a LoginEvent arrives while the fragment is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTIMLoginSuccMessageEvent(TIMLoginObject.LoginEvent event) {
        refreshConversationList();
    }

    /**
     * Rebuilds the list from the fetched profiles; it returns early if onCreateView has not yet
     * set mConversationLayout.
     */
    void refreshChatList(final List<TIMUserProfile> profiles) {
        if (mConversationLayout == null) {
            return;
        }

        mConversationLayout.initDefault();
        mConversationLayout.removeAllConversationInfo();

        // Reads the conversation list again instead of reusing the one that built the peer list,
        // and pairs it with profiles by index.
        final List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();

        for (int i = 0; i < profiles.size(); i++) {
            ConversationInfo info = new ConversationInfo();
            info.setType(1);
            info.setId(profiles.get(i).getIdentifier());
            info.setGroup(false);
            info.setTitle(profiles.get(i).getNickName());
            info.setIconUrl(profiles.get(i).getFaceUrl());

            // Matches profiles to conversations by position. With 3 profiles and 2 conversations,
            // the third item gets no last message, time or unread count.
            if (conversations.size() > i) {
                TIMConversationExt conversationExt = new TIMConversationExt(conversations.get(i));
                MessageInfo msgInfo = MessageInfoUtil.TIMMessage2MessageInfo(conversationExt.getLastMsg(), false);

                // When the last message cannot be converted, the item shows only the profile's
                // name and icon.
                if (msgInfo != null) {
                    info.setLastMessageTime(msgInfo.getMsgTime());
                    info.setUnRead((int) conversationExt.getUnreadMessageNum());
                    info.setLastMessage(msgInfo);
                }
            }
            mConversationLayout.addConversationInfo(i, info);
        }

        // Both listeners are set again on every rebuild, replacing the earlier ones.
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);

                chatInfo.setId(conversationInfo.getId());
                chatInfo.setChatName(conversationInfo.getTitle());

                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra(CHAT_INFO, chatInfo);
                // Tells ChatActivity the chat was opened from this list, which feeds its match
                // decision for peers that are not matched.
                intent.putExtra(CHAT_List_Activity_In, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                startPopShow(view, position, conversationInfo);
            }
        });
    }

    /**
     * If there are no conversations, no profile request is made and the list keeps whatever items
     * it already had. A profile error is ignored, so the list also stays unchanged in that case.
     */
    public void refreshConversationList() {
        refreshUnreadMessageCount();

        List<String> peers = new ArrayList<>();
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();

        for (int i = 0; i < conversations.size(); i++) {
            peers.add(conversations.get(i).getPeer());
        }

        if (peers.size() > 0) {
            TIMFriendshipManager.getInstance().getUsersProfile(peers, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onSuccess(List<TIMUserProfile> profiles) {
                    refreshChatList(profiles);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    /**
     * Assumes the host activity is a MainActivity. It resets the badge to off, then turns it on at
     * the first conversation with unread messages and stops looking.
     */
    void refreshUnreadMessageCount() {
        if (getActivity() == null) {
            return;
        }

        ((MainActivity) getActivity()).showUnreadMessage(false);
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();

        for (TIMConversation conversation : conversations) {
            if (new TIMConversationExt(conversation).getUnreadMessageNum() > 0) {
                ((MainActivity) getActivity()).showUnreadMessage(true);
                break;
            }
        }
    }

    /**
     * Builds the two actions in a fixed order: index 0 pins and index 1 removes. showItemPopMenu
     * renames the first by matching its label text, so the strings here and there must agree.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> actions = new ArrayList<>();

        PopMenuAction conversationTopAction = new PopMenuAction();
        conversationTopAction.setActionName("Topping Conversation");
        conversationTopAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int index, Object data) {
                // Called with the same listener whatever the label says; only the label text
                // changes between pinning and unpinning.
                mConversationLayout.setConversationTop(index, (ConversationInfo) data);
            }
        });
        actions.add(conversationTopAction);

        PopMenuAction deleteConversationAction = new PopMenuAction();
        deleteConversationAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(final int index, final Object data) {
                TIMConversation conversation =
                        TIMManager.getInstance().getConversation(TIMConversationType.C2C, ((ConversationInfo)data).getId());
                TIMConversationExt conversationExt = new TIMConversationExt(conversation);

                // Marks the whole conversation as read first (the null argument), and removes it
                // from the layout only when that succeeds. On error it only logs, and the item
                // stays.
                conversationExt.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("ChatFragment", "setReadMessage failed, code: " + code + "|desc: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.d("ChatFragment", "setReadMessage succ");

                        mConversationLayout.deleteConversation(index, (ConversationInfo)data);
                    }
                });
            }
        });

        deleteConversationAction.setActionName("Remove Conversation");
        actions.add(deleteConversationAction);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }

    private void showItemPopMenu(final int index, final ConversationInfo conversationInfo, float xpos, float ypos) {
        // Shows nothing if no actions were built.
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }

        // A new view, adapter and window are made on each long press.
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PopMenuAction action = mConversationPopActions.get(pos);

                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });

        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);

            // Rewrites the first action's label in place to match the item's pinned state. For
            // example, a pinned item shows "Cancel Topping", and the next unpinned item switches
            // it back.
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals("Topping Conversation")) {
                    action.setActionName("Cancel Topping");
                }
            } else {
                if (action.getActionName().equals("Cancel Topping")) {
                    action.setActionName("Topping Conversation");
                }
            }
        }

        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        // Places the window using the item's coordinates, cast from float to int.
        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) xpos, (int) ypos);

        // The menu is closed after 10 seconds even if no choice is made. The timer closes this
        // menu, not one opened later.
        final PopupWindow popWindow = mConversationPopWindow;
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }

    public void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // Anchors the menu at the item's left edge and vertical middle. Height is divided as an
        // int, so a 121 px item gives y + 60.
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

}
