package com.calmetra.model;

/**
 * An entry of AddFriendInfo.info. No code reads a member of it.
 */
public class AddFriendDetailInfo {
}
