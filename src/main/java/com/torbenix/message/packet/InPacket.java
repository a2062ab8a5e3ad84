/*
 * Parses the text of one server packet into six string fields, then posts the parsed object to an
 * Android Handler. Every field starts as "", so a receiver reading a key the packet lacked never
 * gets null. After analyze, the receiver reads the fields through the getters, and setCnt lets it
 * replace the content afterwards.
 */
package com.torbenix.message.packet;

import android.os.Handler;
import android.os.Message;

/**
 * A packet from the message server: "Key:Value" lines up to the end mark "\r\n.\r\n". A field the
 * packet doesn't carry reads "".
 */
public class InPacket {

	private String cmd = "";
	private String err = "";
	private String type = "";
	private String uid = "";
	private String cnt = "";
	private String url = "";

	/**
	 * Reads the fields of one packet and hands it to the handler as message 1.
	 */
	public void analyze(String packet, Handler handler) {
		// Splitting on CRLF leaves the end mark as a lone "." line, which is skipped because it
		// has no colon. For example, "Cmd:X\r\nErr:0\r\n.\r\n" gives Cmd "X" and Err "0".
		for (String line : packet.split("\r\n")) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String key = line.substring(0, colon);
			String value = line.substring(colon + 1);
			// Keys are case-sensitive and unknown keys are ignored. A repeated key overwrites, so
			// the last one wins.
			if (key.equals("Cmd")) {
				cmd = value;
			} else if (key.equals("Err")) {
				err = value;
			} else if (key.equals("Type")) {
				type = value;
			} else if (key.equals("UID")) {
				uid = value;
			} else if (key.equals("Cnt")) {
				cnt = value;
			} else if (key.equals("Url")) {
				url = value;
			}
		}
		// The object itself rides as msg.obj with what 1, so the receiver sees any later change to
		// it.
		Message msg = handler.obtainMessage(1, this);
		handler.sendMessage(msg);
	}

	public String getCmd() {
		return cmd;
	}

	public String getErr() {
		return err;
	}

	public String getType() {
		return type;
	}

	public String getUID() {
		return uid;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getCnt() {
		return cnt;
	}

	public String getUrl() {
		return url;
	}
}
