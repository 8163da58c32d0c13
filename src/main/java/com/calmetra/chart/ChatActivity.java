/*
 * Keeps the shown messages in a field that refresh replaces with the conversation's full history
 * and that the adapter reads on every call. onCreate wires the views, logs in, opens the
 * conversation and refreshes, in that order because refresh needs the adapter, the list view and
 * the conversation. Text and voice both go through send, whose success refreshes the list on the
 * main thread. Voice playback goes through the shared AudioPlayer, which this screen stops when
 * recording starts and when it is destroyed.
 */
package com.calmetra.chart;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.audio.AudioPlayer;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.ToastUtils;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.widget.AudioRecordButton;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天页面: the conversation with one user through the chat SDK, oldest message first, with a text box and a
 * hold-to-talk button that send text and voice messages. Started with the other user's id ("userId") and name
 * ("nickName"). Opening it marks the conversation read.
 */
public class ChatActivity extends ToolBarActivity {

    private String chatUserId;
    private String nickName;
    private EMConversation conversation;
    /**
     * Replaced rather than filled in place by refresh; it starts empty so the adapter has a list
     * before the first refresh.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;
    private ListView listView;

    /**
     * Logs the session's user in to the chat SDK, with the password form the chat accounts are made with.
     */
    public static void loginChat() {
        String userId = UserSession.getAid();
        // The login result is reported only on failure, as a toast with the SDK's message; success
        // and progress are ignored.
        EMChatManager.getInstance().login(userId, "EM_PASSWORD_PREFIX" + userId, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show("ChatError:" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.chat_lv);
        final EditText messageEdit = (EditText) findViewById(R.id.chat_et_message);
        Button sendButton = (Button) findViewById(R.id.chat_btn_send);
        final AudioRecordButton voiceButton = (AudioRecordButton) findViewById(R.id.chat_btn_voice);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces counts as empty and is refused; the box is
                // cleared before the send completes.
                String text = messageEdit.getText().toString().trim();
                if (text.length() == 0) {
                    ToastUtils.show("不能发送空白消息");
                    return;
                }
                messageEdit.setText("");
                send(EMMessage.createTxtSendMessage(text, chatUserId));
            }
        });
        voiceButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The length is rounded to whole seconds: a 2.4 s recording is sent as 2, a 2.6 s
                // one as 3.
                send(EMMessage.createVoiceSendMessage(filePath, Math.round(seconds), chatUserId));
            }
        });
        voiceButton.setAudioStateListenerListener(new AudioRecordButton.AudioStateListener() {
            @Override
            public void onNormalState() {
                voiceButton.setText("按住说话");
            }

            @Override
            public void onRecordingState() {
                voiceButton.setText("松开结束");
            }

            @Override
            public void onCancelState() {
                voiceButton.setText("松开手指，取消录音");
            }
        });
        voiceButton.setAudioStartedRecorderListener(new AudioRecordButton.AudioStartedListener() {
            @Override
            public void onStart() {
                // Playback is stopped when recording starts, so the two never run at once.
                AudioPlayer.stop();
            }
        });
        voiceButton.setAudioUpRecorderListener(new AudioRecordButton.AudioUpListener() {
            @Override
            public void onAudioUp() {
            }
        });
        // A tap on a voice message plays it, and a tap while one plays stops it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the messages list one to one, since the adapter counts and shows
                // that same list.
                EMMessage message = messages.get(position);
                if (message.getType() != EMMessage.Type.VOICE) {
                    return;
                }
                // A tap while anything plays only stops it, even when the tapped message is a
                // different one; a second tap then plays the tapped one from its local file.
                if (AudioPlayer.isPlaying()) {
                    AudioPlayer.stop();
                } else {
                    AudioPlayer.play(ChatActivity.this, false, "", ((VoiceMessageBody) message.getBody()).getLocalUrl(), null);
                }
            }
        });
    }

    private void send(EMMessage message) {
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread puts the refresh on the main thread, where the list view may be
                // changed, whichever thread the callback comes on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("发送失败:" + error);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Shows the conversation as it is now and marks it read, since its messages are on screen.
     */
    private void refresh() {
        // The whole conversation is read again each time rather than appended to, so the adapter's
        // list matches what the SDK holds.
        messages = conversation.getAllMessages();
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last row.
        listView.setSelection(messages.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        chatUserId = getIntent().getStringExtra("userId");
        nickName = getIntent().getStringExtra("nickName");
        setTitleText(nickName);
        initViews();
        // Login is asked for on every opening, and the conversation is read right after without
        // waiting for the login result.
        loginChat();
        conversation = EMChatManager.getInstance().getConversation(chatUserId);
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped so a voice message does not go on after the screen closes.
        AudioPlayer.stop();
        super.onDestroy();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, stable only until refresh replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; every field is set below, so nothing from its
            // earlier message stays.
            if (convertView == null) {
                convertView = View.inflate(ChatActivity.this, R.layout.chat_list_item, null);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.chat_item_tv_name);
            TextView contentView = (TextView) convertView.findViewById(R.id.chat_item_tv_content);
            EMMessage message = messages.get(position);
            // Own messages stand on the right, the other user's on the left.
            boolean mine = !chatUserId.equals(message.getFrom());
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            // The name is followed by two spaces and the send time as month-day hour:minute.
            nameView.setText((mine ? "我" : nickName) + "  "
                    + new SimpleDateFormat("MM-dd HH:mm").format(new Date(message.getMsgTime())));
            if (message.getType() == EMMessage.Type.VOICE) {
                // Voice rows show the length in seconds followed by a double quote, so a 3-second
                // recording reads 语音 3".
                contentView.setText("语音 " + ((VoiceMessageBody) message.getBody()).getLength() + "\"");
            } else {
                contentView.setText(((TextMessageBody) message.getBody()).getMessage());
            }
            return convertView;
        }
    }
}
