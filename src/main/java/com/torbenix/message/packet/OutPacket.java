/*
 * Builds the text of one outgoing packet from up to four optional fields set through setters.
 * getCnt lets a caller read the content back before sending.
 */
package com.torbenix.message.packet;

/**
 * A packet to the message server: one "Key:Value" line for each field that is set, then the end
 * mark "\r\n.\r\n".
 */
public class OutPacket {

	private String cmd = null;
	private String uid = null;
	private String pwd = null;
	private String cnt = null;

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	public String getCnt() {
		return cnt;
	}

	/** The packet as it is sent; "" when it has no command. */
	public String getData() {
		// Only null leaves a field out; "" still writes a line such as "Pwd:". For example, cmd
		// "A" with uid "u" gives "Cmd:A\r\nUID:u\r\n.\r\n", and the fields always come in the
		// order Cmd, UID, Pwd, Cnt.
		if (cmd == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("Cmd:").append(cmd);
		if (uid != null) {
			sb.append("\r\nUID:").append(uid);
		}
		if (pwd != null) {
			sb.append("\r\nPwd:").append(pwd);
		}
		if (cnt != null) {
			sb.append("\r\nCnt:").append(cnt);
		}
		return sb.append("\r\n.\r\n").toString();
	}
}
