package com.calmetra.model;

/**
 * The ticket part of DrinkingOrderDetailData. No code reads a member of it.
 */
public class DrinkingOrderTicketData {
}
