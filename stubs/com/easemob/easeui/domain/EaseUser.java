// Stand-in for the chat UI's contact: a user name.
package com.easemob.easeui.domain;

public class EaseUser {
	public final String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
