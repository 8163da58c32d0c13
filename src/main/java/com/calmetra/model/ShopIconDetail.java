package com.calmetra.model;

/**
 * The info of ShopIconDetailInfo. No code reads a member of it.
 */
public class ShopIconDetail {
}
