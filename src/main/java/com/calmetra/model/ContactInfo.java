package com.calmetra.model;

/**
 * An entry of ContactListInfo.info. No code reads a member of it.
 */
public class ContactInfo {
}
