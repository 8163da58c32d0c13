/*
 * Runs chat, voice notes and the QR scanner with two users, and one device switches between them
 * by overwriting the session's aid and phone. Chat tests send through ChatActivity and read the
 * other side through PersonMessageActivity's conversation list. The voice test presses
 * AudioRecordButton with raw touch events and writes the sound file itself. Scanner tests open
 * CaptureActivity and raise its preview surface by hand. They then feed the camera's preview
 * callback NV21 frames drawn from a QR bitmap until the scanner opens a card, asks to use an order
 * or refuses an unknown code.
 */
package com.calmetra.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.PersonTabTestBase;
import com.calmetra.R;
import com.calmetra.audio.AudioPlayer;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.capture.camera.CameraManager;
import com.calmetra.chart.ChatActivity;
import com.calmetra.model.SaomaInfo;
import com.calmetra.model.SaomaListInfo;
import com.calmetra.prefs.UserSession;
import com.calmetra.stubserver.MallStore;
import com.calmetra.stubserver.OrdersSetup;
import com.calmetra.ui.personview.AddFriendActivity;
import com.calmetra.ui.personview.OrderDetailActivity;
import com.calmetra.ui.personview.PersonMessageActivity;
import com.calmetra.ui.personview.PersonQRActivity;
import com.calmetra.ui.personview.SaomaFriendInfoActivity;
import com.calmetra.util.QrCodeUtil;
import com.calmetra.widget.AudioRecordButton;
import com.calmetra.widget.AudioRecorder;
import com.easemob.chat.EMChatManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Chat between two users with text and voice notes, the conversation list, and the QR scanner. */
public class ChatAndScanTest extends PersonTabTestBase {

    /** The host's media player knows every sound the app gives it, as one second long. */
    @Before
    public void mediaOfOneSecond() {
        // Every data source is given a duration of 1000 ms and a preparation delay of 0, so
        // playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Keeps the login but acts as another user by overwriting the session's aid and phone.
     */
    private void logInAs(String aid, String phone) {
        logIn();
        UserSession.setAid(aid);
        UserSession.setPhone(phone);
    }

    /** A card of the user as the friend list and the search hand it on. */
    private SaomaFriendInfoActivity card(String aid, String nickname, int isFriend) {
        // Builds the SaomaListInfo the card screen reads from its saoma_friend_info extra;
        // isFriend is set as given.
        SaomaInfo info = new SaomaInfo();
        info.setAid(aid);
        info.setNickname(nickname);
        SaomaListInfo card = new SaomaListInfo();
        card.setInfo(info);
        card.setIsFriend(isFriend);
        return launch(SaomaFriendInfoActivity.class, new Intent(app, SaomaFriendInfoActivity.class).putExtra("saoma_friend_info", card));
    }

    private ChatActivity chatFromCard(String aid, String nickname) {
        // On a friend's card the chat control starts ChatActivity with the friend's aid as userId
        // and nickname as nickName.
        click(card(aid, nickname, 1), R.id.fragment_person_fl_charge);
        Intent toChat = started(ChatActivity.class);
        assertEquals(aid, toChat.getStringExtra("userId"));
        assertEquals(nickname, toChat.getStringExtra("nickName"));
        return follow(toChat, ChatActivity.class);
    }

    private static String shown(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the text is read as the
        // adapter would show it now.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.chat_item_tv_content)).getText().toString();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_et_message)).setText(text);
        click(chat, R.id.chat_btn_send);
    }

    private static void touch(View view, int action) {
        // Down time and event time are both now, the point is (10, 10) and there is no meta state;
        // onTouchEvent is called on the view directly, skipping dispatch.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void messagesReachTheOtherUserWhoSeesTheConversationUnreadUntilOpened() {
        // As the receiving user, chat is logged in and AID's conversation is marked read, so the
        // unread count starts from zero and reads 1 after one message.
        logInAs("10003", "13800000003");
        ChatActivity.loginChat();
        EMChatManager.getInstance().getConversation(AID).markAllMessagesAsRead();

        logIn();
        ChatActivity chat = chatFromCard("10003", "Amy");
        // Empty text is refused with a toast before the real message is sent.
        send(chat, "");
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        send(chat, "你好 Amy");
        ListView list = chat.findViewById(R.id.chat_lv);
        int sent = list.getAdapter().getCount();
        assertEquals("你好 Amy", shown(list, sent - 1));
        // Sending clears the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_et_message)).getText().toString());

        logInAs("10003", "13800000003");
        // The controller is kept so the screen can be paused and resumed later to reread the
        // conversations.
        ActivityController<PersonMessageActivity> messages = followKept(new Intent(app, PersonMessageActivity.class), PersonMessageActivity.class);
        waitForReplies();
        ListView conversations = messages.get().findViewById(R.id.person_message_lv);
        View row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("老顾客", text(row, R.id.person_message_list_adapter_tv_name));
        assertEquals("你好 Amy", text(row, R.id.person_message_list_adapter_tv_message));
        assertEquals("1", text(row, R.id.person_message_list_adapter_tv_count));

        // Opening the conversation starts a chat with the sender, AID, whose last row is the
        // received message.
        conversations.performItemClick(row, 0, 0);
        Intent toChat = started(ChatActivity.class);
        assertEquals(AID, toChat.getStringExtra("userId"));
        ChatActivity reply = follow(toChat, ChatActivity.class);
        ListView replyList = reply.findViewById(R.id.chat_lv);
        assertEquals("你好 Amy", shown(replyList, replyList.getAdapter().getCount() - 1));
        send(reply, "你好");
        // Pausing and resuming the list screen lets it read the conversations again; the row then
        // shows the reply and hides the count, since the opened chat read the message.
        messages.pause().resume();
        waitForReplies();
        row = conversations.getAdapter().getView(0, null, conversations);
        assertEquals("你好", text(row, R.id.person_message_list_adapter_tv_message));
        assertEquals(View.GONE, row.findViewById(R.id.person_message_list_adapter_tv_count).getVisibility());

        // Deleting the conversation from its row leaves no unread messages from AID.
        row.findViewById(R.id.person_message_list_adapter_delete).performClick();
        waitForToast("删除成功");
        assertEquals(0, EMChatManager.getInstance().getConversation(AID).getUnreadMsgCount());
    }

    @Test
    public void chattingWithOneselfIsRefused() {
        logIn();
        // A card of the logged-in user: the chat control only shows a toast and starts nothing.
        click(card(AID, "老顾客", 1), R.id.fragment_person_fl_charge);
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aHeldButtonRecordsAVoiceNoteThatIsSentAndPlaysAndATooShortOneIsDropped() throws IOException {
        logIn();
        ChatActivity chat = chatFromCard("10003", "Amy");
        ListView list = chat.findViewById(R.id.chat_lv);
        int before = list.getAdapter().getCount();
        AudioRecordButton button = chat.findViewById(R.id.chat_btn_voice);

        // Pressing changes the label at once; the recording dialog is taken only after waiting
        // past the long-press timeout.
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals("松开结束", button.getText().toString());
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        Dialog recording = ShadowDialog.getLatestDialog();
        // The dialog's time reads 1" once a second of recording has passed.
        waitUntil("a second recorded", () -> "1\"".equals(((TextView) recording.findViewById(R.id.dialog_recorder_time)).getText().toString()));
        // The host's recorder writes the sound into the file it was given.
        String path = ReflectionHelpers.<AudioRecorder>getField(button, "recorder").getCurrentFilePath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[4096]);
        }
        // Releasing after a second closes the dialog, adds one voice row labelled with its length
        // and restores the button label.
        touch(button, MotionEvent.ACTION_UP);
        assertFalse(recording.isShowing());
        assertEquals(before + 1, list.getAdapter().getCount());
        assertEquals("语音 1\"", shown(list, before));
        assertEquals("按住说话", button.getText().toString());
        // Clicking the row starts playback; idling 10 ms lets the player start before AudioPlayer
        // is asked.
        list.performItemClick(null, before, 0);
        idleFor(10);
        assertTrue(AudioPlayer.isPlaying());

        // Released right after the long-press timeout, well under a second, the note is too short:
        // the label says so, the dialog is gone within 1500 ms and no row is added.
        touch(button, MotionEvent.ACTION_DOWN);
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        touch(button, MotionEvent.ACTION_UP);
        Dialog tooShort = ShadowDialog.getLatestDialog();
        assertEquals("录音时间过短", ((TextView) tooShort.findViewById(R.id.dialog_recorder_label)).getText().toString());
        idleFor(1500);
        assertFalse(tooShort.isShowing());
        assertEquals(before + 1, list.getAdapter().getCount());
    }

    /** The preview frame (NV21) of the camera showing the code, or a white frame for none. */
    private static byte[] frame(Camera camera, Bitmap code) {
        // The frame has the camera's preview size; NV21 holds a full-size luminance plane of width
        // × height bytes followed by a half-size chroma plane, hence the factor of 3 / 2.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 255, a white image; only luminance bytes are overwritten below.
        java.util.Arrays.fill(frame, (byte) 255);
        if (code != null) {
            // The code is drawn as a square no wider than the bitmap or taller than the frame,
            // centred; for example, a 640 × 480 preview and a 300 px code give side 300, left 170
            // and top 90.
            int side = Math.min(code.getWidth(), size.height);
            int left = (size.width - side) / 2;
            int top = (size.height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // Nearest-neighbour sampling maps each square pixel back to the bitmap; the
                    // low byte, the blue channel, serves as brightness, which for a black and
                    // white code is its grey level.
                    int pixel = code.getPixel(x * code.getWidth() / side, y * code.getHeight() / side);
                    frame[(top + y) * size.width + left + x] = (byte) (pixel & 0xFF);
                }
            }
        }
        return frame;
    }

    /** The scanner as the add-friend screen opens it, with its preview surface made and the camera running. */
    private CaptureActivity scanner() {
        click(launch(AddFriendActivity.class), R.id.childview_addfriend_rl_saoyisao);
        return scanner(started(CaptureActivity.class));
    }

    private CaptureActivity scanner(Intent toScanner) {
        // The laser line moves up and down for as long as the scanner shows: frames come only as time passes.
        ShadowChoreographer.setPaused(true);
        CaptureActivity scanner = follow(toScanner, CaptureActivity.class);
        SurfaceView preview = scanner.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no real surface, so each callback registered on the preview's holder
        // is told surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    private static Camera camera() {
        // Reads the open Camera from the CameraManager singleton's private camera field.
        return ReflectionHelpers.getField(CameraManager.get(), "camera");
    }

    /** The code of the user's card as PersonQRActivity shows it. */
    private Bitmap codeOf(String aid) {
        // Logs in as that user with an empty phone and takes the bitmap PersonQRActivity draws;
        // the caller logs in again afterwards.
        logInAs(aid, "");
        PersonQRActivity card = launch(PersonQRActivity.class);
        return ((BitmapDrawable) ((ImageView) card.findViewById(R.id.person_qr_layout_iv_qr)).getDrawable()).getBitmap();
    }

    @Test
    public void aUsersCodeInTheCameraOpensTheirCard() {
        Bitmap amysCode = codeOf("10003");
        logIn();
        CaptureActivity scanner = scanner();
        Camera camera = camera();
        byte[] blank = frame(camera, null);
        // Ten blank frames, 50 ms apart, must start nothing and leave the scanner open.
        for (int i = 0; i < 10; i++) {
            shadowOf(camera).invokePreviewCallback(blank);
            idleFor(50);
        }
        assertFalse(scanner.isFinishing());
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        byte[] code = frame(camera, amysCode);
        // The frame is fed again on each check until some activity is started.
        waitUntil("the user's card", () -> {
            shadowOf(camera).invokePreviewCallback(code);
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        SaomaListInfo card = started(SaomaFriendInfoActivity.class).getParcelableExtra("saoma_friend_info");
        assertEquals("Amy", card.getInfo().getNickname());
        // The scanned card reports the user as a friend.
        assertEquals(1, card.getIsFriend());
        assertTrue(scanner.isFinishing());
    }

    /** Shows the code to the scanner that the detail of the order opens, and answers its question with "确认". */
    private CaptureActivity useAt(String orderId, String shopCode) {
        OrderDetailActivity detail = launch(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("order_detail_orderid", orderId));
        // The order must read 待消费 before the red button starts the scanner.
        waitUntil("the order", () -> text(detail, R.id.order_detail_view_tv_status).equals("待消费"));
        click(detail, R.id.order_detail_view_btn_red);
        CaptureActivity scanner = scanner(started(CaptureActivity.class));
        Camera camera = camera();
        // The scanned text is UseOrder:code= followed by the given shop code.
        byte[] code = frame(camera, QrCodeUtil.createQrCode("UseOrder:code=" + shopCode));
        waitUntil("the question", () -> {
            shadowOf(camera).invokePreviewCallback(code);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // The question is the dialog holding a dialog_layout_btn_cancel button, and that button is
        // the one clicked; the scanner finishes once the reply arrives.
        Dialog question = dialogWith(R.id.dialog_layout_btn_cancel);
        assertEquals("是否确认消费？", ((TextView) question.findViewById(R.id.dialog_layout_tv_content)).getText().toString());
        question.findViewById(R.id.dialog_layout_btn_cancel).performClick();
        waitUntil("the reply", scanner::isFinishing);
        return scanner;
    }

    @Test
    public void anOrderToUseAtItsShopIsUsedWithThatShopsCodeOnly() {
        logIn();
        String id = OrdersSetup.unpaidOrder(store, AID, "30003", 1, false, false);
        // Both fields change under the store's lock, readying the paid order for use.
        synchronized (store) {
            store.order(id).ps = "0";
            store.order(id).state = MallStore.PAID;
        }
        // Another shop's code only shows a toast and leaves the order PAID, while its own shop's
        // code moves it on to TO_EVALUATE.
        useAt(id, "HB3M9X");
        assertEquals("请在下单的门店消费", ShadowToast.getTextOfLatestToast());
        assertEquals(MallStore.PAID, store.order(id).state);

        useAt(id, "PA7K2Q");
        assertEquals("消费成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MallStore.TO_EVALUATE, store.order(id).state);
    }

    @Test
    public void aCodeOfNoKnownKindIsRefused() {
        logIn();
        CaptureActivity scanner = scanner();
        Camera camera = camera();
        // A code of no known kind ends in a dialog that, once confirmed, closes the scanner.
        byte[] code = frame(camera, QrCodeUtil.createQrCode("hello"));
        waitUntil("the refusal", () -> {
            shadowOf(camera).invokePreviewCallback(code);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        confirmDialog("不支持此二维码");
        assertTrue(scanner.isFinishing());
    }
}
