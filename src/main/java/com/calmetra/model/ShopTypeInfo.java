/*
 * Describes one goods-type section inside a shop's typeList, with the type's description, icon and
 * show flag plus goodList holding that type's ShopCartGoodInfo items. It is Serializable like the
 * enclosing ShopCartShopInfo, so goodList and its elements must also be serializable for a shop to
 * serialize.
 */
package com.calmetra.model;

import java.io.Serializable;
import java.util.List;

public class ShopTypeInfo implements Serializable {
	private String typeDescribe; //所列类型描述
	private String typeIcon; //所列类型icon
	private String typeIsShow; //类型是否显示
	/**
	 * The list is stored and returned by reference and is null until setGoodList runs.
	 */
	private List<ShopCartGoodInfo> goodList; //此类商品

	public List<ShopCartGoodInfo> getGoodList() {
		return goodList;
	}

	public String getTypeDescribe() {
		return typeDescribe;
	}

	public String getTypeIcon() {
		return typeIcon;
	}

	public String getTypeIsShow() {
		return typeIsShow;
	}

	public void setGoodList(List<ShopCartGoodInfo> goodList) {
		this.goodList = goodList;
	}

	public void setTypeDescribe(String typeDescribe) {
		this.typeDescribe = typeDescribe;
	}

	public void setTypeIcon(String typeIcon) {
		this.typeIcon = typeIcon;
	}

	public void setTypeIsShow(String typeIsShow) {
		this.typeIsShow = typeIsShow;
	}
}
