/*
 * Keeps the signed-in user's session values as strings in preferences through SpUtil, one fixed
 * key per value, behind static get and set pairs. Each getter falls back to an empty string when
 * nothing is stored. clearUserData ends a login by resetting the login flag and blanking some of
 * the values, while others such as phone, shop, current address, balance and nickname stay stored.
 */
package com.calmetra.prefs;

import com.calmetra.tools.SpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserSession {

	/**
	 * Static methods pass null as the receiver and true as the static flag to PatchProxy; the
	 * number after it picks out the method in the patch lookup.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The keys cleared here must match the ones the setters write; a key added to a setter stays
	 * after logout unless it is also blanked here.
	 */
	public static void clearUserData(){
		if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 253, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 253, new Class[]{}, Void.TYPE);
		} else {
			// Sets the login flag first; fields are blanked to empty strings rather than removed,
			// so getters afterwards return "" just as for keys never written.
			SpUtil.putBoolean("is_already_logined",false);
			SpUtil.putString("password","");
			SpUtil.putString("aid","");
			SpUtil.putString(SpUtil.birthdayKey,"");
			SpUtil.putString("memberCardNum","");
		}
	}


	public static void setAid(String aid){
		if (PatchProxy.isSupport(new Object[]{aid}, null, changeQuickRedirect, true, 254, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{aid}, null, changeQuickRedirect, true, 254, new Class[]{String.class}, Void.TYPE);
		} else {
			SpUtil.putString("aid",aid);
		}
	}

	public static String getAid(){
		// Ternary form of the same patch check: a registered patch supplies the value, otherwise
		// the stored aid or "" is returned.
		return PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 255, new Class[]{}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 255, new Class[]{}, String.class) : SpUtil.getString("aid", "");
	}
	
	public static void setShopId(String shopId){

		if (PatchProxy.isSupport(new Object[]{shopId}, null, changeQuickRedirect, true, 256, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{shopId}, null, changeQuickRedirect, true, 256, new Class[]{String.class}, Void.TYPE);
			// The early return replaces the else used elsewhere; either way the store is skipped
			// when a patch handles the call.
			return;
		}

		SpUtil.putString("shopId",shopId);
	}


	public static String getCurrentAddress() {
		// An empty string is also what MyApplication writes on every launch, so after a restart
		// this returns "" until setCurrentAddress is called again.
		return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], String.class) : SpUtil.getString("current_address", "");
	}

	public static void setCurrentAddress(String currentAddress) {
		if (PatchProxy.isSupport(new Object[]{currentAddress}, null, changeQuickRedirect, true, 258, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{currentAddress}, null, changeQuickRedirect, true, 258, new Class[]{String.class}, Void.TYPE);
		} else {
			SpUtil.putString("current_address", currentAddress);
		}
	}

	public static String getShopId(){
		return PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 259, new Class[]{}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 259, new Class[]{}, String.class) : SpUtil.getString("shopId", "");
	}

	public static void setPhone(String phone){
		if (PatchProxy.isSupport(new Object[]{phone}, null, changeQuickRedirect, true, 260, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{phone}, null, changeQuickRedirect, true, 260, new Class[]{String.class}, Void.TYPE);
		} else {
			SpUtil.putString("phone",phone);
		}
	}

	public static String getPhone(){
		return PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 261, new Class[]{}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 261, new Class[]{}, String.class) : SpUtil.getString("phone", "");
	}

	public static void setPassword(String password){
		if (PatchProxy.isSupport(new Object[]{password}, null, changeQuickRedirect, true, 262, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{password}, null, changeQuickRedirect, true, 262, new Class[]{String.class}, Void.TYPE);
		} else {
			SpUtil.putString("password",password);
		}
	}


	/**
	 * Stored under memberCardNum, the same key clearUserData blanks on logout.
	 */
	public static void setMemberCardNum(String number){
		if (PatchProxy.isSupport(new Object[]{number}, null, changeQuickRedirect, true, 264, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{number}, null, changeQuickRedirect, true, 264, new Class[]{String.class}, Void.TYPE);
		} else {
			SpUtil.putString("memberCardNum",number);
		}
	}

	public static String getMemberCardNum(){
		return PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 265, new Class[]{}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 265, new Class[]{}, String.class) : SpUtil.getString("memberCardNum", "");
	}

	public static void setToken(String token){
		if (PatchProxy.isSupport(new Object[]{token}, null, changeQuickRedirect, true, 266, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{token}, null, changeQuickRedirect, true, 266, new Class[]{String.class}, Void.TYPE);
		} else {
			SpUtil.putString(SpUtil.birthdayKey,token);
		}
	}

	public static String getToken(){
		return PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 267, new Class[]{}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 267, new Class[]{}, String.class) : SpUtil.getString(SpUtil.birthdayKey, "");
	}

	public static void setBirthday(String birthday){
		// Writes directly without the patch check, so a patch cannot replace this method or the
		// balance and nickname accessors below it.
		SpUtil.putString(SpUtil.birthdayKey, birthday);
	}

	public static String getBirthday(){
		return SpUtil.getString(SpUtil.birthdayKey, "");
	}

	public static void setBalance(String balance){
		// Balance is kept as a string, so any number formatting is up to the caller; clearUserData
		// does not reset it.
		SpUtil.putString("balance", balance);
	}

	public static String getBalance(){
		return SpUtil.getString("balance", "");
	}

	public static void setNickname(String nickname){
		// Not reset by clearUserData.
		SpUtil.putString("nickname", nickname);
	}

	public static String getNickname(){
		return SpUtil.getString("nickname", "");
	}
}
