// Stand-in for the EaseMob chat SDK's chat manager (no registry serves the SDK, and there is no chat server
// here). It keeps the accounts, conversations and messages of every user of this machine in this process:
// login() makes the named account the current one (an account is made by its first login; a later login with
// another password is refused), getConversation() answers with the current account's conversation with the
// named user (empty until a message is sent either way), and sendMessage() puts the message into the sender's
// conversation and, unread, into the receiver's.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    /** Error codes of onError: a login with no user name or password, a wrong password, a send with no login. */
    public static final int ERROR_INVALID_USER = 101, ERROR_WRONG_PASSWORD = 202, ERROR_NOT_LOGGED_IN = 201;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private String currentUser = "";

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(ERROR_INVALID_USER, "user name or password is empty");
            return;
        }
        String known = passwords.get(username);
        if (known != null && !known.equals(password)) {
            callback.onError(ERROR_WRONG_PASSWORD, "wrong password");
            return;
        }
        passwords.put(username, password);
        currentUser = username;
        callback.onSuccess();
    }

    public synchronized EMConversation getConversation(String username) {
        return conversation(currentUser, username);
    }

    public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
        if (currentUser.isEmpty()) {
            callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.from = currentUser;
        message.msgTime = System.currentTimeMillis();
        conversation(currentUser, message.to).messages.add(message);
        EMMessage received = new EMMessage(message.type, message.body, message.to);
        received.from = currentUser;
        received.msgTime = message.msgTime;
        received.unread = true;
        conversation(message.to, currentUser).messages.add(received);
        callback.onSuccess();
    }

    private EMConversation conversation(String owner, String username) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new HashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            own.put(username, conversation);
        }
        return conversation;
    }
}
