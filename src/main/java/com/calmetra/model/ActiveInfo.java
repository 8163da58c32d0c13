package com.calmetra.model;

/**
 * An entry of MainIconListInfo.activeInfo. No code reads a member of it.
 */
public class ActiveInfo {
}
