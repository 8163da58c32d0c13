/*
 * Wraps a single list of AdInfo entries; the getter returns the stored list itself, or null if it
 * was never set.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AdModuleInfo {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<AdInfo> adInfo;

	public List<AdInfo> getAdInfo() {
		return adInfo;
	}

	public void setAdInfo(List<AdInfo> adInfo) {
		this.adInfo = adInfo;
	}
}
