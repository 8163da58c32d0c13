/*
 * Chat contact whose equality and hash depend only on the username, and whose display text is the
 * nickname when set, otherwise the username.
 */
package com.calmetra.view.chart;

import com.easemob.chat.EMContact;

public class User extends EMContact {

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof User) {
			return getUsername().equals(((User) o).getUsername());
		}

		return false;
	}

	@Override
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}

	@Override
	public String toString() {
		return nick == null ? username : nick;
	}

}
