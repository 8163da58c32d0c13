// Stand-in for the EaseMob chat SDK's message (see EMChatManager): a text or voice message to a user; sending it
// stamps the sender and the time.
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT, VOICE
    }

    final Type type;
    final MessageBody body;
    final String to;
    String from;
    long msgTime;
    boolean unread;

    EMMessage(Type type, MessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new TextMessageBody(content), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(Type.VOICE, new VoiceMessageBody(filePath, timeLength), username);
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
