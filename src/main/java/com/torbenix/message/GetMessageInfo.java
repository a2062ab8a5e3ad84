/*
 * Callback through which InstantMessage reports login results and received content.
 */
package com.torbenix.message;

import java.util.Vector;

public interface GetMessageInfo {
	
	public void getMessageInfo_Login(String result);
	
	public void getMessageInfo_GetMessage(Vector<String[]> UrlandContent);
	
	
}
