/*
 * Hosts the main screen: a bottom bar of four tabs switches between four fragments kept in one
 * array, all added to a single container once and then shown or hidden. When the app data is not
 * loaded, onCreate sends the user to LoadingActivity. Otherwise it builds the tabs and requests
 * profile and shop info through ApiClient, and the results arrive in callback objects that hold
 * this activity. The back key and a repeated tap on the current tab unwind that fragment's view
 * animator, one page at a time or straight to its root. The activity also routes results from
 * image picking, contact picking and person screens, runs logout, and handles incoming chat
 * broadcasts, treating some senders as forced-logout notices.
 */
package com.calmetra.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b_2;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.network.ApiClient;
import com.calmetra.push.UserSession;
import com.calmetra.storage.CacheCleaner;
import com.calmetra.util.AppUtils;
import com.calmetra.util.MessageHandler;
import com.calmetra.util.PreferenceHelper;
import com.calmetra.view.widget.ImagePicker;
import com.calmetra.view.control.CustomViewAnimator;
import com.calmetra.view.fragment.MainFragment;
import com.calmetra.view.fragment.NearbyFragment;
import com.calmetra.view.fragment.OrderFragment;
import com.calmetra.view.fragment.PersonFragment;
import com.calmetra.view.mainchildview.ContactPicker;
import com.calmetra.view.personchildview.PersonMessageView;

import cn.jpush.android.api.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
  /**
   * Assigned in onCreate only after the loaded check passes, so it stays null when the activity
   * redirects to LoadingActivity.
   */
  public static MainActivity instance = null;
  public static MainActivity getInstance() {
    return instance;
  }

  LinearLayout tabBar;
  ExtraReceiver extraReceiver;
  TextView hintText;
  private Fragment[] fragments;
  private ImageView homeIcon;
  private ImageView nearbyIcon;
  private ImageView orderIcon;
  private ImageView personIcon;
  /**
   * Index of the visible tab, 0 to 3. The value -1 means no tab has been selected yet, and it
   * makes selectTab skip its fragment transaction on that first call.
   */
  private int currentTab = -1;
  /**
   * One row per tab in bar order; column 0 holds the normal icon and column 1 the selected one.
   */
  private int[][] tabIcons = {
      {R.drawable.tab_home_drawable,R.drawable.tab_home_selected_drawable},
      {R.drawable.tab_nearby_drawable,R.drawable.tab_nearby_selected_drawable},
      {R.drawable.tab_order_drawable,R.drawable.tab_order_selected_drawable},
      {R.drawable.tab_person_drawable,R.drawable.tab_person_selected_drawable}
  };
  /**
   * Action of the latest intent delivered through onNewIntent; onResume checks it and clears it.
   */
  private String action;
  /**
   * Created together with the activity. The other receiver and listener fields start null, and
   * every unregister of them sits in a try block that ignores failures.
   */
  BroadcastReceiver statusReceiver = new StatusReceiver(this);
  NewMessageBroadcastReceiver newMessageReceiver;
  ChatConnectionListener connectionListener;

  /**
   * 当未加载的时候跳转至加载页面执行App加载
   */
  private boolean redirectIfNotLoaded() {
    // A null AppConfig.initData means loading has not run. A fresh LoadingActivity task is
    // started, this activity finishes and the process ends through System.exit; onCreate checks
    // the result so that no views are built in this case.
    if (AppConfig.initData == null) {
      Intent intent = new Intent(this, LoadingActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      finish();
      b_2.a();
      b_2.c(this);
      System.exit(0);
      return true;
    } else {
      return false;
    }
  }

  /**
   * The profile arrives asynchronously in ProfileCallback, which is given this activity.
   */
  private void fetchProfile() {
    new ApiClient().getProfile(this, new ProfileCallback(this));
  }

  private void ensureFragments() {
    // Each tab fragment is created only when its static AppConfig slot is empty, so existing
    // instances are reused across calls and across activity instances.
    if (AppConfig.mainFragment == null) {
      AppConfig.mainFragment = new MainFragment();
    }
    if (AppConfig.nearbyFragment == null) {
      AppConfig.nearbyFragment = new NearbyFragment();
    }
    if (AppConfig.orderFragment == null) {
      AppConfig.orderFragment = new OrderFragment();
    }
    if (AppConfig.personFragment == null) {
      AppConfig.personFragment = new PersonFragment();

    }
  }

  private void initViews() {
    //tab,icon
    tabBar = (LinearLayout) findViewById(R.id.tabBar);
    LinearLayout tab1 = (LinearLayout) findViewById(R.id.tab1);
    LinearLayout tab2 = (LinearLayout) findViewById(R.id.tab2);
    LinearLayout tab3 = (LinearLayout) findViewById(R.id.tab3);
    RelativeLayout tab4 = (RelativeLayout) findViewById(R.id.tab4);
    homeIcon = (ImageView) findViewById(R.id.homeIcon);
    nearbyIcon = (ImageView) findViewById(R.id.nearbyIcon);
    orderIcon = (ImageView) findViewById(R.id.orderIcon);
    personIcon = (ImageView) findViewById(R.id.personIcon);
    hintText = (TextView) findViewById(R.id.hintText);

    // The fragments must exist before the array and the transaction below use them.
    ensureFragments();

    fragments = new Fragment[] {
        AppConfig.mainFragment, AppConfig.nearbyFragment, AppConfig.orderFragment, AppConfig.personFragment
    };
    // All four fragments are added in one transaction with three of them hidden. Later switches
    // are then only hide and show, and each fragment keeps its state.
    getSupportFragmentManager().beginTransaction().add(R.id.container, AppConfig.mainFragment)
        .add(R.id.container, AppConfig.nearbyFragment).add(R.id.container, AppConfig.orderFragment)
        .add(R.id.container, AppConfig.personFragment)
        .hide(AppConfig.nearbyFragment).hide(AppConfig.orderFragment).hide(AppConfig.personFragment)
        .commit();

    tab1.setOnClickListener(this);
    tab2.setOnClickListener(this);
    tab3.setOnClickListener(this);
    tab4.setOnClickListener(this);
    // currentTab is still -1 here, so this call only sets the icons and records tab 0; it opens no
    // second transaction.
    selectTab(0);
  }

  private void fetchShopInfo() {
    String shopId = AppUtils.getShopId();
    new ApiClient().getShopInfo(this, shopId, new ShopInfoCallback(this));
  }

  /**
   * The chat account is the session user id, and the password is a fixed prefix followed by the
   * same id; the outcome goes to ChatLoginCallback.
   */
  final void loginToChat() {
    EMChatManager.getInstance().login(UserSession.INSTANCE.getUserId(),
        "CHAT_PASSWORD_PREFIX" + UserSession.INSTANCE.getUserId(),
        new ChatLoginCallback(this));
  }

  /**
   * Expects an index from 0 to 3, and selecting the current tab does nothing. Example: from tab 2,
   * selectTab(1) hides fragments[2], adds fragments[1] if it is not yet added, shows it, and sets
   * the icons so that only nearbyIcon uses its selected drawable.
   */
  public void selectTab(int index) {
    ensureFragments();
    if (index != currentTab) {
      if (currentTab > -1) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragments[currentTab]);
        Fragment fragment = fragments[index];
        if (!fragment.isAdded()) {
          ft.add(R.id.container, fragment);
        }
        ft.show(fragments[index]).commit();
      }

      currentTab = index;
      switch (currentTab) {
        case 0:
          homeIcon.setImageResource(tabIcons[0][1]);
          nearbyIcon.setImageResource(tabIcons[1][0]);
          orderIcon.setImageResource(tabIcons[2][0]);
          personIcon.setImageResource(tabIcons[3][0]);
          //显示的时候清除
          if (MainFragment.getInstance() != null) {
            MainFragment.getInstance().clearPages();
          }
          break;
        case 1:
          homeIcon.setImageResource(tabIcons[0][0]);
          nearbyIcon.setImageResource(tabIcons[1][1]);
          orderIcon.setImageResource(tabIcons[2][0]);
          personIcon.setImageResource(tabIcons[3][0]);
          break;
        case 2:
          homeIcon.setImageResource(tabIcons[0][0]);
          nearbyIcon.setImageResource(tabIcons[1][0]);
          orderIcon.setImageResource(tabIcons[2][1]);
          personIcon.setImageResource(tabIcons[3][0]);
          break;
        case 3:
          homeIcon.setImageResource(tabIcons[0][0]);
          nearbyIcon.setImageResource(tabIcons[1][0]);
          orderIcon.setImageResource(tabIcons[2][0]);
          personIcon.setImageResource(tabIcons[3][1]);
          break;
      }
    }
  }

  /**
   * Puts a new NearbyFragment, whose arguments carry shopId, into the given tab slot for any
   * index, and shows it; AppConfig.nearbyFragment itself is left unchanged. Unlike selectTab, it
   * runs even when index equals currentTab, and it also increments AppConfig.shopFragmentCount.
   */
  public void showShopFragment(int index, String shopId) {
    AppConfig.shopFragmentCount++;
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    if (fragments[index].isAdded()) {
      ft.remove(fragments[index]);
    }
    fragments[index] = new NearbyFragment();
    Bundle bundle = new Bundle();
    bundle.putString("shopId", shopId);
    fragments[index].setArguments(bundle);

    // currentTab still holds the previously visible tab when it is read here, because it is
    // updated only after the commit.
    ft.add(R.id.container, fragments[index]).hide(fragments[currentTab])
        .show(fragments[index]).commit();
    currentTab = index;
    //select
    switch (currentTab) {
      case 0:
        homeIcon.setImageResource(tabIcons[0][1]);
        nearbyIcon.setImageResource(tabIcons[1][0]);
        orderIcon.setImageResource(tabIcons[2][0]);
        personIcon.setImageResource(tabIcons[3][0]);
        if (MainFragment.getInstance() != null) {
          MainFragment.getInstance().clearPages();
        }
        break;
      case 1:
        homeIcon.setImageResource(tabIcons[0][0]);
        nearbyIcon.setImageResource(tabIcons[1][1]);
        orderIcon.setImageResource(tabIcons[2][0]);
        personIcon.setImageResource(tabIcons[3][0]);
        break;
      case 2:
        homeIcon.setImageResource(tabIcons[0][0]);
        nearbyIcon.setImageResource(tabIcons[1][0]);
        orderIcon.setImageResource(tabIcons[2][1]);
        personIcon.setImageResource(tabIcons[3][0]);
        break;
      case 3:
        homeIcon.setImageResource(tabIcons[0][0]);
        nearbyIcon.setImageResource(tabIcons[1][0]);
        orderIcon.setImageResource(tabIcons[2][0]);
        personIcon.setImageResource(tabIcons[3][1]);
        break;
    }
  }

  /**
   * Returns the animator to its first child. Example with four children A, B, C, D: the loop
   * removes index 1 twice (B, then C), which leaves A and D. showPrevious then slides back to A
   * with the animations set above, and D is removed. With one child or none, nothing changes.
   */
  public void setupAnimator(CustomViewAnimator animator) {
    animator.setInAnimation(this, R.anim.slide_in_left);
    animator.setOutAnimation(this, R.anim.slide_out_right);

    int count = animator.getChildCount();
    if (count > 1) {
      for (int i = 0; i < count; i++) {
        if (i == 0 || i == count - 1) {
          continue;
        }

        animator.removeViewAt(1);
      }
      animator.showPrevious();
      animator.removeViewAt(animator.getChildCount() - 1);
    }
  }

  public void reloadProfile() {
    fetchProfile();
  }

  /**
   * Requests the user data only when the stored isFirstLogin flag is false. The flag defaults to
   * true, so nothing is requested until it has been written.
   */
  public void fetchFirstLoginData() {
    boolean isFirstLogin = PreferenceHelper.getBoolean("isFirstLogin", true);
    if (!isFirstLogin) {
      new ApiClient().loadUserData(this, UserSession.INSTANCE.getUserId(), new FirstLoginCallback(this));
    }
  }

  public void hideHintText() {
    hintText.setVisibility(View.GONE);
  }

  /**
   * Sends the logout request and then clears local state without waiting for its callback: the
   * session, the receivers, the chat connection listener and the cache. It also raises the stored
   * version by one, so an unset value of 1 becomes 2. Finally it opens LoginActivity and
   * broadcasts LoginComplete with data "logout"; this activity is not finished here.
   */
  public void logout() {
    ApiClient client = new ApiClient();
    client.logout(this, UserSession.INSTANCE.getUserId(), new LogoutCallback(this));
    Intent intent = new Intent(this, LoginActivity.class);
    UserSession.INSTANCE.clear();
    unregisterReceivers();
    d_2.c(this);
    PreferenceHelper.putBoolean("isLogoutAgain", true);
    PreferenceHelper.putInt("version",
        PreferenceHelper.getInt("version", 1) + 1);
    CacheCleaner.clear();
    startActivity(intent);
    hideHintText();
    Intent broadcastIntent = new Intent();
    broadcastIntent.setAction("com.calmetra.action.LoginComplete");
    broadcastIntent.putExtra("data", "logout");
    MainActivity.this.sendBroadcast(broadcastIntent);
  }

  /**
   * Each unregister sits in its own try block. A receiver that was never registered makes
   * unregisterReceiver throw IllegalArgumentException, and the separate blocks keep that from
   * stopping the removal of the others.
   */
  public void unregisterReceivers() {
    if (connectionListener != null) {
      EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }
    try {
      unregisterReceiver(newMessageReceiver);
    } catch (Exception e) {
    }
    try {
      unregisterReceiver(statusReceiver);
    } catch (Exception e) {
    }
    try {
      unregisterReceiver(extraReceiver);
    } catch (Exception e) {
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes: 110 and 111 are gallery and camera results for ImagePicker.current, 112 is
    // contact picking, 1000, 2000 and 3000 are forwarded to PersonFragment, and 114 is a return
    // from the message view. super is called last on every path except an empty contacts cursor.
    if (requestCode == 110) {
      // from Gallery
      if (ImagePicker.current != null) {
        try {
            // The DATA column gives a file path for the chosen image. Any failure, such as a null
            // intent after a cancel, is caught and printed, and the picker dialog is dismissed
            // either way.
            String columnName = MediaStore.Images.Media.DATA;
            String[] proj = { columnName };
            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(columnName);
            cursor.moveToFirst();
            String imgPath = cursor.getString(column_index);
            File photoFile = new File(imgPath);
            ImagePicker.current.uploader.uploadAvatar(photoFile);
        } catch (Exception e) {
          e.printStackTrace();
        }

        ImagePicker.current.dialog.dismiss();
      }
    } else if (requestCode == 111) {
      // from Camera
      if (ImagePicker.current != null) {
        // Uploads the pending camera file only when a picture was taken.
        if (resultCode == RESULT_OK) {
          ImagePicker.current.uploader.uploadAvatar(ImagePicker.current.pendingFile);
        }
        // Dismissed whether or not a picture was taken.
        ImagePicker.current.dialog.dismiss();
      }
    } else if (requestCode == 112) {
      // The returned contact URI is queried and the cursor is placed on its first row before
      // readContacts reads it. The contacts are applied only when ContactPicker.instance is set.
      if(resultCode==RESULT_OK){
          Uri uri = data.getData();
          Cursor cursor = managedQuery(uri, null, null, null, null);

          if (cursor == null)
              return;
          cursor.moveToFirst();
          if(ContactPicker.instance!=null)ContactPicker.instance.contactList.setContacts(readContacts(cursor));
      }
    } else if (requestCode == 1000
        || requestCode == 2000
        || requestCode == 3000) {
        // PersonFragment.getInstance must not be null when one of these codes arrives.
        PersonFragment.getInstance().onActivityResult(requestCode, resultCode, data);
    } else {
      // 查看变更状态查看是否处于未读情况
      if (requestCode == 114
          && PersonMessageView.instance != null) {
        PersonMessageView.instance.refreshUnread();
        fetchFirstLoginData();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  /**
   * Reads the contact row the cursor is on. If has_phone_number is above 0, every phone row of
   * that contact id is scanned, and each mobile number inserts its display name at index 0 and its
   * number at index 1. Example with mobiles A then B: [nameA, numA] becomes [nameB, numB, nameA,
   * numA]. Other phone types are skipped, and a contact with no phone number gives an empty list.
   */
  private List<String> readContacts(Cursor cursor){
    //查看联系人有无电话号码
    int numberFieldColumnIndex = cursor.getInt(cursor.getColumnIndex("has_phone_number"));
    List<String> contactsInfo = new ArrayList<String>();
    //如果号码大于0在继续
    if(numberFieldColumnIndex > 0){
      //得到ID字段
      int idFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
      String PhoneNumber = cursor.getString(idFieldColumnIndex);
      //查询该联系人的电话号码
      Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI
          ,null
          ,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?"
          ,new String[] { PhoneNumber }
          ,null);
      //判断游标是否在首位
      if(phoneCursor.moveToFirst()){
        // If moveToFirst fails, the loop is skipped, but the close below still runs.
        while(!phoneCursor.isAfterLast()){
          int phoneFieldColumnIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
          //得到号码类型字段
          int phoneTypeColumnIndex = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
          String phoneNumber = phoneCursor.getString(phoneFieldColumnIndex);
          String contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
          //取得type，是住宅？还是固定电话?
          switch(phoneTypeColumnIndex){
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
              contactsInfo.add(0,contactName);
              contactsInfo.add(1,phoneNumber);
              break;
            default:
              break;
          }
          phoneCursor.moveToNext();
        }
      }
      if(!phoneCursor.isClosed()){
        phoneCursor.close();
      }
    }
    return contactsInfo;
  }
  /**
   * Tapping the tab already shown resets that fragment's animator to its root page; tapping any
   * other tab switches to it.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tab1:
        if (currentTab == 0) {
          setupAnimator(MainFragment.getInstance().getAnimator());
        } else {
          selectTab(0);
        }
        b_2.a(this, "shouye");
        break;
      case R.id.tab2:
        if (currentTab == 1) {
          setupAnimator(NearbyFragment.getInstance().getAnimator());
        } else {
          selectTab(1);
        }
        b_2.a(this, "nearby");
        break;
      case R.id.tab3:
        if (currentTab == 2) {
          setupAnimator(OrderFragment.getInstance().getAnimator());
        } else {
          selectTab(2);
        }
        b_2.a(this, "shopCart");
        break;
      case R.id.tab4:
        if (currentTab == 3) {
          setupAnimator(PersonFragment.getInstance().getViewAnimator());
        } else {
          selectTab(3);
        }
        b_2.a(this, "person");
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are built only after loading has completed; otherwise the activity has already
    // finished and the process is exiting.
    if (!redirectIfNotLoaded()) {
      setContentView(R.layout.activity_main);
      instance = this;
      initViews();
      //不是第一次登录
      if (!PreferenceHelper.getBoolean("isFirstLogin", true)) {
        fetchProfile();
      }
      // Shop info is requested on every create, whatever the login flag says.
      fetchShopInfo();
    }
  }

  @Override
  protected void onDestroy() {
    // mainVisible is true only between onResume and onStop or onDestroy.
    AppConfig.mainVisible = false;
    super.onDestroy();
    // The same guarded unregistering as in unregisterReceivers, except that the chat connection
    // listener is not removed here.
    try {
      unregisterReceiver(newMessageReceiver);
    } catch (Exception e) {
    }
    try {
      unregisterReceiver(statusReceiver);
    } catch (Exception e) {
    }
    try {
      unregisterReceiver(extraReceiver);
    } catch (Exception e) {
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    boolean result;
    switch (event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
        switch (currentTab) {
          case 0:
            if (MainFragment.getInstance().getAnimator().getChildCount() == 1) {
              AppUtils.exitApp(this);
            } else {
              MainFragment.getInstance().back();
            }
            break;
          case 1:
            if (NearbyFragment.getInstance().getAnimator().getChildCount() == 1) {
              selectTab(0);
            } else {
              NearbyFragment.getInstance().back();
            }
            break;
          case 2:
            if (OrderFragment.getInstance().getAnimator().getChildCount() == 1) {
              selectTab(0);
            } else {
              OrderFragment.getInstance().back();
            }
            break;
          case 3:
            if (PersonFragment.getInstance().getViewAnimator().getChildCount() == 1) {
              selectTab(0);
            } else {
              PersonFragment.getInstance().back();
            }
            break;
        }
        return true;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }
    return result;
  }


  @Override
  protected void onNewIntent(Intent intent) {
    // The action is cleared after use, so only the next resume reselects tab 3.
    action = intent.getAction();
    // Only the action is kept, for onResume, which runs after this.
    super.onNewIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    b_2.a(this);
  }

  @Override
  protected void onResume() {
    AppConfig.mainVisible = true;
    // Location info is refreshed into the shared AppConfig slot on every resume.
    AppConfig.locationInfo = AppUtils.getLocationInfo();
    if (action != null && action.equals("MessageCenter")) {
      selectTab(3);
      action = null;
    }
    // Background notifications for chat messages are turned off each time this screen resumes.
    EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
    b_2.b(this);
    super.onResume();
  }

  @Override
  protected void onStop() {
    AppConfig.mainVisible = false;
    super.onStop();
  }

  /**
   * Senders whose id starts with "calmetra" are handled as forced-logout notices; all others as normal
   * chat messages. The "from" extra must be present.
   */
  static class NewMessageBroadcastReceiver extends BroadcastReceiver
    {
      /**
       * The owning activity, used as the handler's context, for dialogs and for refreshing data.
       */
      final MainActivity activity;

      public NewMessageBroadcastReceiver(MainActivity activity)
      {
        this.activity = activity;
      }

      @Override
  	public void onReceive(Context context, Intent intent)
      {
        String fromUser = intent.getStringExtra("from");
        if(!fromUser.startsWith("calmetra")){
      	  String msgid = intent.getStringExtra("msgid");
      	  Log.d("main", "new message id:" + msgid + " from:" + intent.getStringExtra("from")+" type:"+intent.getIntExtra("type", 0));
      	  // The message is looked up by id in the chat manager and passed to MessageHandler with
      	  // the activity as context. The unread refresh below needs PersonFragment.getInstance to
      	  // be non-null.
      	  EMMessage message = EMChatManager.getInstance().getMessage(msgid);
  	      MessageHandler messageHandler = new MessageHandler();
  	      messageHandler.setContext(this.activity);
  	      messageHandler.handleMessage(message);
  	      
  	      //通知数字刷新
  	      activity.fetchFirstLoginData();
  	      PersonFragment.getInstance().refreshUnreadCount(); 
        }else{
      	  //强制退出
            String msgid = intent.getStringExtra("msgid");
            // The notice is read from the sender's conversation; a missing conversation or message
            // leaves the broadcast unhandled.
            EMConversation conversation = EMChatManager.getInstance().getConversation(fromUser);
            if (conversation != null) {
              EMMessage message=conversation.getMessage(msgid);
              if (message != null) {
      	    String close = null;
      	    try {
  			  close = message.getStringAttribute("close");
  		    } catch (EaseMobException e) {
  			  e.printStackTrace();
  		    }
        	    // When the body contains "txt:", its first five characters and its last one are
        	    // dropped; for a body of length 12, indices 5 to 10 are kept.
        	    String body = message.getBody().toString().trim();
  	        if(body.contains("txt:")){
  	    	  body = body.substring(5,body.length()-1);

  	        }
      	    // Only a close attribute of exactly "1" shows the logout dialog; a missing attribute
      	    // leaves close null and shows nothing. Whenever the message was found, it is marked as
      	    // acked.
      	    if("1".equals(close)){
  			  AppUtils.showDialog(activity,true,"系统提示",body,"退出",
      			  new ForceLogoutListener(this));
      	    }
      	    if(null!=message){
      		  message.isAcked=true;
      	    }
              }
            }
        }
        // Reached from both branches; it stops an ordered broadcast from reaching lower-priority
        // receivers.
        this.abortBroadcast();
      }
    }
}
