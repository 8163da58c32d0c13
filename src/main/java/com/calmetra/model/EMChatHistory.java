package com.calmetra.model;

/**
 * An entry of EMChatHistoryInfo.list. No code reads a member of it.
 */
public class EMChatHistory {
}
