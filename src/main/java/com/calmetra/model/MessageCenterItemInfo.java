package com.calmetra.model;

/**
 * An entry of MessageCenterInfo.info. No code reads a member of it.
 */
public class MessageCenterItemInfo {
}
