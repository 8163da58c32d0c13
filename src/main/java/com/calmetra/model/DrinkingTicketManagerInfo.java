package com.calmetra.model;

/**
 * An entry of DrinkingTicketManagerListInfo.info. No code reads a member of it.
 */
public class DrinkingTicketManagerInfo {
}
