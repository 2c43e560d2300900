/*
 * Keeps a single conversation of text messages in a static list that every caller shares. The list
 * is created by clear or by the first add, and reads made before that give zero or null.
 */
package de.zalderen.mobile.voiceControls;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	private static List<TextMessage> currentConversation ;
	
	public Conversation() {
		
	}
	
	public static void clear() {
		currentConversation = new ArrayList<TextMessage>();
	}
	
	public static void add(TextMessage tm) {
		if (null == currentConversation) {
			clear();
		}
		currentConversation.add(tm);
	}
	
	public static TextMessage getMessage(int position) {
		if (null == currentConversation) 
			return null;
		return currentConversation.get(position);
	}	
	
	public static int getCount() {
		return ((null == currentConversation) ? 0 : currentConversation.size());
	}	
}
