package com.calmetra.model;

public class AllOrderItemGoodInfo {
}
