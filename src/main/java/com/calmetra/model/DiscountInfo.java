package com.calmetra.model;

/**
 * An entry of GoodsShopDetailInfo.discountList. No code reads a member of it.
 */
public class DiscountInfo {
}
