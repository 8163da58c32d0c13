/*
 * Wraps one list of IconInfo entries in the same way AdModuleInfo wraps its ads; the list
 * reference is stored and returned as given.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IconModuleInfo {

	public static ChangeQuickRedirect changeQuickRedirect;
	private List<IconInfo> iconInfo;

	public List<IconInfo> getIconInfo() {
		return iconInfo;
	}

	public void setIconInfo(List<IconInfo> iconInfo) {
		this.iconInfo = iconInfo;
	}

}
