// Stand-in for the EaseMob chat SDK's contact (see EMChatManager): a user name and a nick.
package com.easemob.chat;

public class EMContact {
    protected String username;
    protected String nick;

    public String getUsername() {
        return username;
    }
}
