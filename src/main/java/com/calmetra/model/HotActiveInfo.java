package com.calmetra.model;

/**
 * An entry of MainIconListInfo.hotActiveInfo. No code reads a member of it.
 */
public class HotActiveInfo {
}
