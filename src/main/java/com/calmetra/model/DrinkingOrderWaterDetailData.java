package com.calmetra.model;

/**
 * An entry of DrinkingOrderDetailData.waterData. No code reads a member of it.
 */
public class DrinkingOrderWaterDetailData {
}
