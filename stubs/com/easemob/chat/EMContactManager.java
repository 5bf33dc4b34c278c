// Stand-in for the chat SDK's contact manager: contact requests are kept in memory.
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMContactManager {
	private static EMContactManager instance = new EMContactManager();

	/** Sent requests: user name to reason. */
	public final Map<String, String> requests = new LinkedHashMap<String, String>();

	public static EMContactManager getInstance() {
		return instance;
	}

	/** Needs a logged-in user and a name to send to. */
	public void addContact(String toAddUsername, String reason) throws Exception {
		if (EMChatManager.getInstance().currentUser == null || toAddUsername == null
				|| toAddUsername.isEmpty()) {
			throw new Exception("cannot add contact " + toAddUsername);
		}
		requests.put(toAddUsername, reason);
	}
}
