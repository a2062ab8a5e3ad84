/*
 * Process-wide static store shared by the messaging classes. It holds per-user Handlers, per-user
 * queues of received packets, the main Handler and the logged-in user's MyInfo. initData must run
 * before the handler, packet and MyInfo methods are used, and clearData sets the tables back to
 * null.
 */
package com.torbenix.message;

import android.os.Handler;

import com.torbenix.message.contact.MyInfo;
import com.torbenix.message.packet.InPacket;

import java.util.Hashtable;
import java.util.Vector;

public class GlobalData {
	/**
	 * Keyed by user ID; Hashtable synchronizes each get and put.
	 */
	private static Hashtable<String, Handler> m_hashHandler = null;
	private static Hashtable<String, Vector<InPacket>> m_hashPacket = null;
	/**
	 * clearData does not reset this, so it outlives the other fields.
	 */
	private static Handler m_MainHandler = null;
	private static MyInfo m_MyInfo = null;
	
	public static void initData() {
		m_hashHandler = new Hashtable<String, Handler>();
		m_hashPacket = new Hashtable<String, Vector<InPacket>>();
		m_MyInfo = new MyInfo();
	}
	
	public static void clearData() {
		if (m_hashHandler != null) m_hashHandler.clear();
		if (m_hashPacket != null) m_hashPacket.clear();
		m_hashHandler = null;
		m_hashPacket = null;
		m_MyInfo = null;
	}
	
	public static Handler getHandler(String strUserID) {
		return m_hashHandler.get(strUserID);
	}
	
	public static void addHandler(String strUserID, Handler handler) {
		m_hashHandler.put(strUserID, handler);
	}
	
	public static void delHandler(String strUserID) {
		m_hashHandler.remove(strUserID);
	}	

	public static void setMainHandler(Handler handler) {
		m_MainHandler = handler;
	}
	
	public static Handler getMainHandler() {
		return m_MainHandler;
	}
	
	public static void addPacket(InPacket inPacket) {
		String strUID = inPacket.getUID();
		// Packets without a UID are dropped.
		if (strUID == null || strUID.equals("")) return;
		
		Vector<InPacket> vectPacket = null;
		try {
			vectPacket = m_hashPacket.get(strUID);
		} catch (Exception e) {
		}
		
		// A packet is kept only if addPacketUser registered its UID first; otherwise it is dropped
		// without notice.
		if (vectPacket != null) vectPacket.add(inPacket);
	}
	
	public static Vector<InPacket> getPacket(String strUID) {
		Vector<InPacket> vectPacket = null;
		try {
			vectPacket = m_hashPacket.get(strUID);
		} catch (Exception e) {
		}
		return vectPacket;
	}
	
	public static void addPacketUser(String strUID) {
		try {
			// Replaces any existing queue for the UID with an empty one, so a second call discards
			// packets already queued.
			m_hashPacket.put(strUID, new Vector<InPacket>());
		} catch (Exception e) {
		}
	}
	
	public static void setMyInfo(String strUserId, String strUserPwd) {
		m_MyInfo.setUserID(strUserId);
		m_MyInfo.setUserPwd(strUserPwd);
	}

	public static MyInfo getMyInfo() {
		return m_MyInfo;
	}
}
