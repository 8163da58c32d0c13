package com.calmetra.model;

/**
 * An entry of ChartListInfo.info. No code reads a member of it.
 */
public class ChartInfo {
}
