/*
 * Robolectric tests of the chat features. They drive the app's activities against the backend
 * server from TestSupport and play a second user by calling that server's HTTP endpoints directly.
 * Helpers sign in, build the main screen, wait for the chat login, open the first conversation and
 * type into the chat input. Assertions read back what the server recorded through calledFunctions
 * and chatMessages. The server runs for the whole class, so call counts are compared with counts
 * taken at the start of each test, and reset clears the shared IM, login and EventBus state around
 * every test.
 */
package com.galbeto.flirting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.galbeto.flirting.Chat.ChatActivity;
import com.galbeto.flirting.MainSocial.MainActivity;
import com.galbeto.flirting.MainSocial.UserDetail.UserDetailActivity;
import com.galbeto.flirting.Settings.RechargeVIPActivity;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.parse.ParseUser;
import com.tencent.imsdk.IMClient;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends TestSupport {
    /**
     * The login singleton is shared with the app under test; tests read its isTIMLogin flag and
     * call loginTIM and resetState on it directly.
     */
    TIMLoginObject tim = TIMLoginObject.getInstance();

    /**
     * Runs both before and after each test, so that no test starts or ends with a logged-in IM
     * client, a set login state or registered EventBus subscribers.
     */
    @Before @After
    public void reset() throws Exception {
        IMClient.reset();
        tim.resetState();
        // With the static field null, the next EventBus.getDefault call builds a new bus.
        field(EventBus.class, "defaultInstance").set(null, null); // drops earlier tests' subscribers
    }

    /**
     * getDeclaredField finds private fields declared on c itself but not inherited ones, and
     * throws NoSuchFieldException for an absent name.
     */
    Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Counts runs of the named cloud function since the server started, so callers compare it with
     * a count read before they act.
     */
    long count(String fn) {
        return server.calledFunctions().stream().filter(fn::equals).count();
    }

    /** The messages from a user, as [to:text, ...]. */
    String sent(String from) {
        // Keeps only the word characters after "text=" in the message's toString; for example, two
        // "Hey" messages to A and B give "[A:Hey, B:Hey]", while a text such as "hi Liam" is
        // reduced to "hi".
        return server.chatMessages().stream().filter(m -> from.equals(m.get("from")))
                .map(m -> m.get("to") + ":" + m.toString().replaceAll(".*text=(\\w*).*", "$1")).toList().toString();
    }

    /** The chat page logs in 3 s after resume. */
    MainActivity start(String id) {
        signIn(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the looper clock by 3 s fires the login posted on resume without real waiting.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The login finishes on other threads, so the flag is polled while the looper idles, until
        // it turns true or waitUntil's 15 s timeout fails the test.
        waitUntil(() -> tim.isTIMLogin);
        return main;
    }

    String http(String path, String body, String... h) throws IOException {
        // The request goes to the local backend on the port the server reported.
        URLConnection c = new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setDoOutput(true);
        // Headers come in name/value pairs, so ("A","1","B","2") sets A:1 and B:2.
        for (int i = 0; i < h.length; i += 2) c.setRequestProperty(h[i], h[i + 1]);
        c.getOutputStream().write(body.getBytes());
        // getInputStream throws IOException when the server answers with an error status, which
        // chatLogin relies on.
        return new String(c.getInputStream().readAllBytes());
    }

    /** The other user, over HTTP. */
    void rawSend(String from, String to, String text) throws IOException {
        // Gets a chat signature for the sender by calling get_sig with a new session for that
        // user, then cuts the "sig" value out of the JSON reply with a regex.
        String sig = http("/parse/functions/get_sig", "{}", "X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID",
                "X-Parse-Session-Token", server.newSession(from)).replaceAll(".*\"sig\":\"(\\w+)\".*", "$1");
        // Posts a text message with the sender's id and signature in the chat headers, so it
        // reaches the signed-in user as if sent from another device.
        http("/chat/send", "{\"peer\":\"" + to + "\",\"elems\":[{\"type\":\"text\",\"text\":\"" + text + "\"}]}",
                "X-Chat-User", from, "X-Chat-Sig", sig);
    }

    ListView list(MainActivity main) {
        // The conversation ListView sits inside the main screen's ConversationLayout.
        return ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList();
    }

    /** Opens the first conversation of the user's chat page. */
    ChatLayout open(String me) {
        ListView list = list(start(me));
        // Conversations load asynchronously after login, so the click waits until the list has at
        // least one row.
        waitUntil(() -> list.getCount() > 0);
        list.performItemClick(null, 0, 0);
        // startNext fails the test unless the click started ChatActivity.
        return startNext(ChatActivity.class).findViewById(R.id.chat_layout);
    }

    void type(ChatLayout chat, String text) {
        chat.getInputLayout().getInputText().setText(text);
        chat.getInputLayout().getSendButton().performClick();
    }

    @Test
    public void chatLogin() {
        // start's login makes one get_sig call, so counts are checked relative to this value.
        long sigs = count("get_sig");
        start("seedNoah06");
        // Once already logged in, loginTIM returns true without asking for another signature.
        assertTrue(tim.loginTIM());
        assertEquals(sigs + 1, count("get_sig"));
        tim.resetState();
        // After resetState, loginTIM returns false while a new login runs in the background; that
        // login makes the second get_sig call.
        assertFalse(tim.loginTIM());
        waitUntil(() -> tim.isTIMLogin);
        assertEquals(sigs + 2, count("get_sig"));
        // A login with a made-up signature gets an error status, which surfaces as IOException.
        assertThrows(IOException.class, () -> http("/chat/login", "{\"userId\":\"seedNoah06\",\"userSig\":\"x\"}"));
    }

    @Test
    public void recreatedMainScreenLeavesOneMessageListener() throws Exception {
        start("seedNoah06");
        // A second main screen is set up, recreated and destroyed while the first stays.
        Robolectric.buildActivity(MainActivity.class).setup().recreate().destroy(); // e.g. a rotation, then closed
        // Reads IMClient's static listeners list by reflection; one listener must remain after the
        // extra screens are gone.
        assertEquals(1, ((java.util.List<?>) field(IMClient.class, "listeners").get(null)).size());
    }

    @Test
    public void sayHiOncePerDay() throws Exception {
        long asks = count("get_say_hi"), logs = count("msg_log");
        start("seedJame07");
        // The say-hi dialog appears after the chat login completes.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup tags = d.findViewById(R.id.id_sayhi_flowlayout);
        assertEquals(4, tags.getChildCount());
        // RoundedImageView keeps its image resource in the private mResource field, which is read
        // to tell selected icons from unselected ones.
        Field icon = field(RoundedImageView.class, "mResource");
        for (int i = 0; i < 4; i++) { // all selected
            assertEquals(R.drawable.icon_hi_choose, icon.get(tags.getChildAt(i).findViewById(R.id.riv_say_hi_choose)));
        }
        ((EditText) d.findViewById(R.id.et_say_hi)).setText("Hey");
        d.findViewById(R.id.btn_say_hi_done).performClick();
        // Sending to four selected users makes four msg_log calls.
        waitUntil(() -> count("msg_log") == logs + 4);
        assertEquals("[seedEmma01:Hey, seedOliv02:Hey, seedSoph03:Hey, seedMia004:Hey]", sent("seedJame07"));
        tim.resetState(); // a second chat login the same day
        tim.loginTIM();
        waitUntil(() -> tim.isTIMLogin);
        settle();
        // Only the first login of the day asked the server for say-hi targets.
        assertEquals(asks + 1, count("get_say_hi"));
    }

    @Test
    public void conversationList() throws Exception {
        rawSend("seedOliv02", "seedEthn08", "one");
        rawSend("seedOliv02", "seedEthn08", "two");
        MainActivity main = start("seedEthn08");
        ListView list = list(main);
        waitUntil(() -> list.getCount() == 1);
        ConversationInfo row = (ConversationInfo) list.getItemAtPosition(0);
        // Two messages from one sender make one row, showing the sender's title, the last text and
        // an unread count of 2.
        assertEquals("Olivia two 2", row.getTitle() + " " + row.getLastMessage().getText() + " " + row.getUnRead());
        assertTrue(row.getIconUrl().endsWith("seedOliv02_tiny.png"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab3_unread).getVisibility());

        rawSend("seedMia004", "seedEthn08", "hi"); // polled: NewMessageListener refreshes
        // The new sender's conversation appears at the top, above the older one.
        waitUntil(() -> list.getCount() == 2);
        assertEquals("Mia", title(list, 0));
        // Item 0 of the long-press menu on row 1 tops that conversation, moving it to position 0.
        longPress(list, 1).performItemClick(null, 0, 0); // top
        assertEquals("Olivia", title(list, 0));
        ListView menu = longPress(list, 0);
        // For a topped row, the first menu action becomes the undo.
        assertEquals("Cancel Topping", ((PopMenuAction) menu.getAdapter().getItem(0)).getActionName());
        menu.performItemClick(null, 1, 0); // remove, once marked read
        waitUntil(() -> list.getCount() == 1);
        assertEquals("Mia", title(list, 0));
    }

    String title(ListView list, int i) {
        return ((ConversationInfo) list.getItemAtPosition(i)).getTitle();
    }

    ListView longPress(ListView list, int i) {
        // Calls the long-click listener directly with a freshly created row view; the menu it
        // opens is the latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
    }

    @Test
    public void chatScreenBetweenTwoUsers() throws Exception {
        // Sent before the chat screen opens, so it is one of the two messages counted later.
        rawSend("seedEmma01", "seedLiam05", "hi Liam");
        long logs = count("msg_log");
        ChatLayout chat = open("seedLiam05"); // a match of Emma in the seed
        ListView msgs = chat.getMessageLayout();
        rawSend("seedEmma01", "seedLiam05", "there?"); // polled
        // The earlier message plus the polled one.
        waitUntil(() -> msgs.getCount() == 2);
        type(chat, "yes");
        waitUntil(() -> count("msg_log") == logs + 1);
        // The message typed here is the third row.
        assertEquals(3, msgs.getCount());
        assertEquals("[seedEmma01:yes]", sent("seedLiam05"));

        settle(); // get_u_by_id
        ((ViewGroup) msgs.getAdapter().getView(0, null, msgs)).getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The profile screen receives the sender as a ParseUser under this extra key.
        assertEquals("seedEmma01", ((ParseUser) detail.getParcelableExtra("Intent_Key_User_Detail")).getObjectId());
    }

    @Test
    public void notVipNorMatchMustRechargeFirst() throws Exception {
        rawSend("seedSoph03", "seedNoah06", "hi");
        ChatLayout chat = open("seedNoah06");
        type(chat, "hello");
        Activity activity = (Activity) chat.getContext();
        // Sending is blocked: the recharge screen is started for a result instead.
        Intent vip = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RechargeVIPActivity.class.getName(), vip.getComponent().getClassName());
        settle();
        // Nothing left this user while the recharge screen was open.
        assertEquals("[]", sent("seedNoah06"));
        ParseUser.getCurrentUser().put("is_vip", true); // as after a purchase
        // Delivers a successful result to the chat screen, after which the same text goes through.
        shadowOf(activity).receiveResult(vip, Activity.RESULT_OK, null);
        type(chat, "hello");
        waitUntil(() -> sent("seedNoah06").equals("[seedSoph03:hello]"));
    }
}
