// Stand-in for the EaseMob chat SDK's message body (see EMChatManager). Its text form is the body's type tag, a
// colon and its content in quotes, such as txt:"hello".
package com.easemob.chat;

public abstract class MessageBody {
}
