package com.calmetra.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.calmetra.util.AppUtils;
import com.calmetra.util.MessageHandler;
import com.calmetra.view.fragment.PersonFragment;

/**
 * Senders whose id starts with "calmetra" are handled as forced-logout notices; all others as normal
 * chat messages. The "from" extra must be present.
 */
public class MainActivity$NewMessageBroadcastReceiver extends BroadcastReceiver
  {
    final MainActivity activity;

    public MainActivity$NewMessageBroadcastReceiver(MainActivity activity)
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
      	    // When the body contains "txt:", the first five and the last characters are cut.
      	    // Example: txt:"Hello" (11 chars) becomes substring(5,10), which is Hello.
      	    String body = message.getBody().toString().trim();
	        if(body.contains("txt:")){
	    	  body = body.substring(5,body.length()-1);

	        }
    	    // The exit dialog appears only when the "close" attribute is "1". If reading the
    	    // attribute failed, close stays null and no dialog is shown.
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
      // Runs for both kinds of message and stops the ordered broadcast reaching lower-priority
      // receivers.
      this.abortBroadcast();
    }
  }
