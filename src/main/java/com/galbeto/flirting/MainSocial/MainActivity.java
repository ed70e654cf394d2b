/*
 * Home screen. When a Parse user is signed in, it builds a three-page pager of social, chat and
 * settings fragments with a tab bar and listens for new chat messages. Otherwise it opens
 * LoginActivity and finishes. When a TIM login event arrives over EventBus, it fetches the say-hi
 * list at most once per calendar day and hands the reply to SayHiListCallback. The say-hi dialog
 * shows those users preselected with a message box, and its send button passes the whole list and
 * the text to sayHiToUsers.
 */
package com.galbeto.flirting.MainSocial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galbeto.flirting.AppUtils;
import com.galbeto.flirting.Chat.ChatFragment;
import com.galbeto.flirting.FragmentListPagerAdapter;
import com.galbeto.flirting.Login.LoginActivity;
import com.galbeto.flirting.R;
import com.galbeto.flirting.Settings.SettingsFragment;
import com.galbeto.flirting.Utils.TIMLoginObject;
import com.galbeto.flirting.square.SquareFragment;
import com.parse.ParseCloud;
import com.parse.ParseUser;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class MainActivity extends FragmentActivity {
  String TAG = MainActivity.class.getSimpleName();
  // swipe fragments
  ViewPager viewPager;
  // tab bar
  ImageButton tab1;
  ImageButton tab2;
  ImageButton tab3;
  ImageButton tab4;

  MainSocialFragment mainSocialFragment;
  ChatFragment chatFragment;
  NewMessageListener messageListener;


  /**
   * Returns today's local date as yyyyMMdd text. The daily say-hi check compares these strings to
   * tell calendar days apart.
   */
  public static String getStringDate() {
    Date currentTime = new Date();
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    return formatter.format(currentTime);
  }

  private void initUI() {
    // The order of this list sets the pager indices: 0 is social, 1 is chat and 2 is settings.
    // selectTabbarItem and changeTabbar map these to tab1, tab3 and tab4.
    ArrayList<Fragment> fragmentList = new ArrayList<>();
    this.mainSocialFragment = new MainSocialFragment();
    new SquareFragment();
    chatFragment = new ChatFragment() ;
    SettingsFragment settingsFragment = new SettingsFragment();
    fragmentList.add(this.mainSocialFragment);
    fragmentList.add(chatFragment);
    fragmentList.add(settingsFragment);


    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(fragmentManager, fragmentList);
    // A limit of 4 is above the three pages, so every page stays alive once created instead of
    // being rebuilt when swiped away.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new PageChangeListener(this));
    // Opens on the social page with its tab icon highlighted.
    selectTabbarItem(0);
  }

  private void requestForSayHiList() {
    HashMap map = new HashMap();
    // Sends an empty parameter map, and the reply goes to SayHiListCallback.
    ParseCloud.callFunctionInBackground("get_say_hi", map, new SayHiListCallback(this));
  }

  /**
   * Maps the clicked tab view to its pager page. Only tab1, tab3 and tab4 have a case.
   */
  public void changeTabbar(View view) {
    switch (view.getId()) {
      case R.id.tab1:
        selectTabbarItem(0);
        break;
      case R.id.tab3:
        selectTabbarItem(1);
        break;
      case R.id.tab4:
        selectTabbarItem(2);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    viewPager = (ViewPager) findViewById(R.id.vp_horizontal_ntb);
    tab1 = (ImageButton) findViewById(R.id.tab1);
    tab2 = (ImageButton) findViewById(R.id.tab2);
    tab3 = (ImageButton) findViewById(R.id.tab3);
    tab4 = (ImageButton) findViewById(R.id.tab4);

    // A session needs both a current user and an object id. Without them the activity opens login
    // and finishes, so the pager is never built.
    if (ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getObjectId() != null) {
      initUI();

      // Registered only after initUI, because the listener uses chatFragment. Removed in onDestroy.
      messageListener = new NewMessageListener(this);
      TIMManager.getInstance().addMessageListener(messageListener);

    } else {
      Intent intent = new Intent();
      intent.setClass(this, LoginActivity.class);
      startActivity(intent);
      finish();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    TIMManager.getInstance().removeMessageListener(messageListener);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registration is paired with onStop, so login events are delivered only between onStart and
    // onStop.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTIMLoginSuccMessageEvent(TIMLoginObject.LoginEvent event) {
    // The date is saved right after the request is started, so a later login event on the same day
    // sends no request, whatever the first request's outcome.
    String lastDate = AppUtils.getPreference("SayHiEveryday");
    String currentDate = getStringDate();
    if (TextUtils.isEmpty(lastDate) || lastDate.equals(currentDate) == false) {
      requestForSayHiList();
      AppUtils.savePreference("SayHiEveryday", currentDate);
    }
  }

  /**
   * Sends msg as a text message in a C2C conversation keyed by each user's object id, with
   * MsgSendCallback receiving each asynchronous result. If adding the text element fails for any
   * user, the method returns and the remaining users are not sent anything.
   */
  void sayHiToUsers(ArrayList<ParseUser> users, String msg) {
    for (ParseUser user : users) {
      TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, user.getObjectId());
      TIMMessage timMessage = new TIMMessage();
      TIMTextElem elem = new TIMTextElem();
      elem.setText(msg);
      int addResult = timMessage.addElement(elem);
      if (addResult != 0) {
        Log.d(TAG, "addElement failed");
        return;
      }
      conversation.sendMessage(timMessage, new MsgSendCallback(this, user, msg));
    }
  }

  /**
   * Moves the pager and swaps the tab icons so only the selected page's tab shows its tab_s image.
   * tab2 always shows its normal icon, and an index outside 0 to 2 only moves the pager.
   */
  void selectTabbarItem(int index) {
    viewPager.setCurrentItem(index);
    if (index == 0) {
      tab1.setImageResource(R.drawable.tab_s1);
      tab2.setImageResource(R.drawable.tab2);
      tab3.setImageResource(R.drawable.tab3);
      tab4.setImageResource(R.drawable.tab4);
    } else if (index == 1) {
      tab1.setImageResource(R.drawable.tab1);
      tab2.setImageResource(R.drawable.tab2);
      tab3.setImageResource(R.drawable.tab_s3);
      tab4.setImageResource(R.drawable.tab4);
    } else if (index == 2) {
      tab1.setImageResource(R.drawable.tab1);
      tab2.setImageResource(R.drawable.tab2);
      tab3.setImageResource(R.drawable.tab3);
      tab4.setImageResource(R.drawable.tab_s4);
    }
  }

  void showSayHiDialog(ArrayList<ParseUser> users) {
    // The dialog uses the DialogTheme style. It is laid out full width with wrap-content height,
    // centered, with the PopDownWindow animation.
    final Dialog dialog = new Dialog(this, R.style.DialogTheme);

    View view = View.inflate(this, R.layout.dialog_say_hi, null);
    if (view == null) {
      return;
    }
    dialog.setContentView(view);
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setWindowAnimations(R.style.PopDownWindow);
    dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    ImageView dismiss = (ImageView) view.findViewById(R.id.iv_say_hi_close);
    dismiss.setOnClickListener(new DismissDialogClickListener(this, dialog));

    TagFlowLayout tagFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_sayhi_flowlayout);
    TagAdapter<ParseUser> adapter = new SayHiTagAdapter(this, users);
    tagFlowLayout.setAdapter(adapter);

    final EditText editText = (EditText) view.findViewById(R.id.et_say_hi);
    Button btnDone = (Button) view.findViewById(R.id.btn_say_hi_done);
    btnDone.setOnClickListener(new SayHiSendClickListener(this, dialog, users, editText));

    // Every user starts selected, with indices 0 to size minus 1. Three users, for example, give
    // the set {0, 1, 2}.
    Set<Integer> selectIndex = new HashSet<>();
    for (int i = 0; i < users.size(); ++i) {
      selectIndex.add(i);
    }
    tagFlowLayout.getAdapter().setSelectedList(selectIndex);

    dialog.show();
  }

  /**
   * Shows or hides the unread badge on the chat tab, tab3. INVISIBLE keeps the badge's space in
   * the layout.
   */
  public void showUnreadMessage(boolean isShow) {
    ImageView img_tabbar_unread = (ImageView) findViewById(R.id.tab3_unread);
    if (isShow) {
      img_tabbar_unread.setVisibility(View.VISIBLE);
    } else {
      img_tabbar_unread.setVisibility(View.INVISIBLE);
    }

  }
}
