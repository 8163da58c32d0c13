package com.calmetra.model;

/**
 * An entry of SearchListInfo.goodsList. No code reads a member of it.
 */
public class SearchGoodsInfo {
}
