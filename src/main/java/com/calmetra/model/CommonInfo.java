package com.calmetra.model;

/**
 * An entry of MainIconListInfo.commonInfo. No code reads a member of it.
 */
public class CommonInfo {
}
