/*
 * Contact whose equality and hash depend only on the username, so two instances with the same
 * username match in sets and maps.
 */
package com.calmetra.chart;

import com.easemob.chat.EMContact;

public class User extends EMContact {
	

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if(o instanceof User){
			return getUsername().equals(((User)o).getUsername());
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}
	
	@Override
	public String toString() {
		// Display text is the nickname when one is set, otherwise the username.
		return nick == null ? username : nick;
	}
}
