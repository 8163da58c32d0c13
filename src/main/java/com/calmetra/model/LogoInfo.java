package com.calmetra.model;

/**
 * An entry of LogoListInfo.list. No code reads a member of it.
 */
public class LogoInfo {
}
