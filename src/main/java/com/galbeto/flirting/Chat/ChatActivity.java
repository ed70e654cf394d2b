/*
 * Chat screen for one peer, built on the TUIKit ChatLayout, which stops at once if the IM login
 * has not finished. It reads the ChatInfo under ChatFragment.CHAT_INFO and an optional ParseUser
 * extra. It then posts a TIMMessageInitial on EventBus carrying the VIP flag and whether the chat
 * counts as a match. While started, it records each sent message and opens the VIP recharge screen
 * on request. When that screen returns, it posts the VIP flag again.
 */
package com.galbeto.flirting.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.flirting.MainSocial.UserDetail.UserDetailActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Settings.RechargeVIPActivity;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.MessageEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.base.MessageVIPRecharge;
import com.tencent.qcloud.tim.uikit.modules.chat.base.TIMMessageInitial;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity {

    /**
     * Request code that links startActivityForResult in onMessageVIPRechargeEvent to
     * onActivityResult.
     */
    public static final int Intent_Key_Chat_To_VIP_Code = 10011;

    ChatInfo mChatInfo;
    /**
     * Peer profile opened on avatar tap. It is null until passed in the intent or filled by
     * requestForUserInfo.
     */
    ParseUser user;

    /**
     * Asks the get_u_by_id cloud function for the peer by mChatInfo's id, so mChatInfo must
     * already be set. On an error or a null result, user stays null and a later avatar tap asks
     * again.
     */
    private void requestForUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", mChatInfo.getId());

        ParseCloud.callFunctionInBackground("get_u_by_id", params, new FunctionCallback<ParseUser>() {
            public void done(ParseUser user, ParseException e) {
                if (user != null) {
                    ChatActivity.this.user = user;
                }
            }
        });
    }

    public void close(View v) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reposts whatever resultCode is, using is_vip as stored on the local current user, with
        // the match flag false.
        if (requestCode == Intent_Key_Chat_To_VIP_Code) {
            EventBus.getDefault().post(
                    new TIMMessageInitial(
                            ParseUser.getCurrentUser().getBoolean("is_vip"), false
                    )
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        if (!TIMLoginObject.getInstance().isTIMLogin) {
            AppUtils.showToast("Loading, please wait a minute ...", Toast.LENGTH_SHORT);
            finish();
            // Returning after finish keeps the rest of onCreate from building a chat without an IM
            // login.
            return;
        }

        user = getIntent().getParcelableExtra("Intent_Key_User_Detail");

        ChatLayout chatLayout = findViewById(R.id.chat_layout);
        chatLayout.initDefault();

        mChatInfo = (ChatInfo) getIntent().getExtras().getSerializable(ChatFragment.CHAT_INFO);
        chatLayout.setChatInfo(mChatInfo);

        // Hides the library title bar by making it transparent; the activity's own tv_chat_title
        // shows the peer's name instead.
        chatLayout.getTitleBar().setAlpha(0f);

        TextView mTitleName = findViewById(R.id.tv_chat_title);
        mTitleName.setText(mChatInfo.getChatName());

        InputLayout inputLayout = chatLayout.getInputLayout();
        inputLayout.disableAudioInput(true);
        // 隐藏表情按钮
        inputLayout.disableEmojiInput(true);
        inputLayout.disableSendFileAction(true);
        // 隐藏拍摄
        inputLayout.disableVideoRecordAction(true);

        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            //设置点击头像后的回调
            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Taps on one's own avatar do nothing.
                if (messageInfo.isSelf()) {
                    return;
                }

                // Shows a toast and starts a fetch, so a second tap can succeed once the cloud
                // call has filled user.
                if (user == null) {
                    AppUtils.showToast("user not found.", Toast.LENGTH_SHORT);
                    requestForUserInfo();
                    return;
                }

                Intent intent = new Intent(ChatActivity.this, UserDetailActivity.class);
                intent.putExtra("Intent_Key_User_Detail", user);
                startActivity(intent);
            }

            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            }
        });

        chatLayout.getMessageLayout().setRightChatContentFontColor(getResources().getColor(R.color.colorbalckbrown));
        chatLayout.getMessageLayout().setLeftChatContentFontColor(getResources().getColor(R.color.text_color_gray));

        // "match" on the current user holds the ids of matched peers; a null list leaves
        // fromMatchFragment false.
        List<String> ids = ParseUser.getCurrentUser().getList("match");

        boolean fromMatchFragment = false;

        if (ids != null) {
            fromMatchFragment = ids.contains(mChatInfo.getId());
        }

        // Since && binds tighter than ?:, the test is (not matched and gender != 1). A matched
        // peer keeps true. If the peer is not matched and gender is not 1, the
        // CHAT_List_Activity_In extra decides, defaulting to false. For example, gender 2, not
        // matched, opened from ChatFragment gives true. Gender 1 and not matched gives false.
        fromMatchFragment = !fromMatchFragment && ((int) ParseUser.getCurrentUser().get("gender")) != 1 ? getIntent().getBooleanExtra(ChatFragment.CHAT_List_Activity_In, false) : fromMatchFragment;
        EventBus.getDefault().post(
                new TIMMessageInitial(ParseUser.getCurrentUser().getBoolean("is_vip"), fromMatchFragment)
        );

        // Fetches the peer only when the intent did not supply one.
        if (user == null) {
            requestForUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Message types other than text and image are recorded with this empty string.
        String message = "";

        // 0: text message, 32: image message
        if (event.msg.getMsgType() == 0) {
            // Takes element 0 as the text, so a type-0 message is expected to start with a text
            // element.
            message =
                    ((TIMTextElem)event.msg.getTIMMessage().getElement(0)).getText();
        } else if (event.msg.getMsgType() == 32) {
            message = "[Image]";
        }
        // Records every sent message against this peer's id.
        AppUtils.recordSentMessage(mChatInfo.getId(), message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageVIPRechargeEvent(MessageVIPRecharge event) {
        Intent intent = new Intent(ChatActivity.this, RechargeVIPActivity.class);
        startActivityForResult(intent, Intent_Key_Chat_To_VIP_Code);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so message and recharge events posted while
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
