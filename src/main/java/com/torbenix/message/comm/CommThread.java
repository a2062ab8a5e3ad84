/*
 * Network thread. It opens a non-blocking socket to the given host and port, queues a Login packet
 * once connected, and then loops on a 200 ms select. Incoming bytes are joined and split at
 * "\r\n.\r\n", and each packet is parsed by InPacket.analyze with the Handler. Packets that other
 * threads queue through send are written in order after each select. setStop ends the loop on its
 * next pass; every exit runs disconnect, and failures not caused by a stop are posted as what=3.
 */
package com.torbenix.message.comm;

import android.os.Handler;
import android.os.Message;

import com.torbenix.message.packet.InPacket;
import com.torbenix.message.packet.OutPacket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

public class CommThread extends Thread {
	private SocketChannel g_channel = null;
	private Selector g_selector = null;
	private Handler g_handler = null;
	private ByteBuffer g_bufferRead = null;
	private ByteBuffer g_bufferWrite = null;
	/**
	 * Holds received text left over between reads until a terminator arrives.
	 */
	private String g_strData = "";
	/**
	 * A Vector, so send on another thread and this loop both use synchronized calls. It is set to
	 * null by disconnect, after which send returns false.
	 */
	private Vector<OutPacket> g_vectSend = new Vector<OutPacket>();

	private String g_strIP = "";
	private int g_nPort = 0;
	private String g_strUID = "";
	private String g_strPwd = "";
	private boolean g_bConnect = false;
	private boolean g_bStop = false;

	public CommThread(Handler handler, String strIP, int nPort, String strUID, String strPwd) {
		g_handler = handler;
		g_strIP = strIP;
		g_nPort = nPort;
		g_strUID = strUID;
		g_strPwd = strPwd;
		// Reads take up to 4096 bytes at a time; a longer packet arrives over several reads and is
		// joined in g_strData.
		g_bufferRead = ByteBuffer.allocate(4096);
		g_bufferWrite = ByteBuffer.allocate(4096);
		
	}
	
	private boolean connect() {
		boolean bResult = false;
		g_strData = "";
		try {
			g_selector = Selector.open();
		} catch (Exception e) {
			disconnect();
			return bResult;
		}
		try {
			InetSocketAddress addrSocket = new InetSocketAddress(g_strIP, g_nPort);
			g_channel = SocketChannel.open();
			g_channel.configureBlocking(false);
			// Registered for OP_CONNECT before connect is called, so select reports when the
			// connection completes; run finishes it.
			g_channel.register(g_selector, SelectionKey.OP_CONNECT);
			g_channel.connect(addrSocket);
			bResult = true;
		} catch (Exception e) {
			disconnect();
		}
		
		return bResult;
	}
	
	public boolean disconnect() {
		try {
			if (g_channel != null) g_channel.close();
		} catch(Exception e) {}
		g_channel = null;
		
		try {
			if (g_selector != null) g_selector.close();
		} catch(Exception e) {}
		g_selector = null;
		
		if (g_vectSend != null) {
			g_vectSend.removeAllElements();
			g_vectSend = null;
		}
		
		g_bConnect = false;
		// Also clears the stop flag.
		g_bStop = false;
		return true; 
	}
	
	public boolean login() {
		boolean bResult = false;
		// Refuses until the connect key has fired in run.
		if (g_bConnect == false) {
			return bResult;
		}
		
		OutPacket outPacket = new OutPacket();
		outPacket.setCmd("Login");
		outPacket.setUID(g_strUID);
		outPacket.setPwd(g_strPwd);
		
		bResult = send(outPacket);
		
		return bResult;
	}
	
	public boolean send(OutPacket outPacket) {
		Vector<OutPacket> vectSend = g_vectSend;
		if (vectSend == null) {
			return false;
		}
		// This only queues the packet; its bytes are written on the loop's next pass.
		vectSend.add(outPacket);
		return true;
	}
	
	public void setStop() {
		g_bStop = true;
	}
	
	
	private void handleError() {
		Message msg = new Message();
		msg.what = 3;
		g_handler.sendMessage(msg);
	}
	
	public void run() {
		if (g_bStop) {
			disconnect();
			return;
		}
		
		if (!connect()) {
			disconnect();
			if (!g_bStop) handleError();
			return;
		}
		
		if (g_bStop) {
			disconnect();
			return;
		}
		
		do {
			try {
				// The timeout lets the loop flush the send queue and check the stop flag even when
				// nothing arrives.
				if (g_selector.select(200) > 0) {
					Iterator<SelectionKey> itKeys = g_selector.selectedKeys()
							.iterator();
					while (itKeys.hasNext()) {
						SelectionKey keySelect = itKeys.next();
						// Removing the key keeps the next select from handling it again.
						itKeys.remove();
						
						if (g_bStop) {
							disconnect();
							return;
						}
						
						if (keySelect.isConnectable()) {
							if (g_channel.isConnectionPending())
								g_channel.finishConnect();
							// Once the connection is finished, the channel watches only for reads,
							// and login queues the Login packet.
							g_channel.register(g_selector, SelectionKey.OP_READ);
							g_bConnect = true;
							login();
						} else if (keySelect.isReadable()) {
							g_bufferRead.clear();
							int nCount = g_channel.read(g_bufferRead);
							// Both 0 and -1 (peer closed) end the thread without handleError.
							if (nCount <= 0) {
								disconnect();
								return;
							}
							
							g_bufferRead.flip();
							byte[] bytesCurr = new byte[g_bufferRead.limit()];
							g_bufferRead.get(bytesCurr);
							// Decoded with the platform default charset and appended to any
							// leftover text.
							g_strData = g_strData + new String(bytesCurr);
							
							// 以 "\r\n.\r\n" 作为数据包结束标记拆分数据包
							int nPos = g_strData.indexOf("\r\n.\r\n");
							while (nPos >= 0) {
								// Example: with data "A\r\n.\r\nB" nPos is 1, so the packet is
								// "A\r\n.\r\n", terminator included, and "B" stays for the next
								// read.
								String strPacket = g_strData.substring(0, nPos + 5);
								g_strData = g_strData.substring(nPos + 5);
								
								InPacket inPacket = new InPacket();
								inPacket.analyze(strPacket, g_handler);
								
								nPos = g_strData.indexOf("\r\n.\r\n");
							}
						}
					}
				}
				
				if (g_bConnect) {
					while (!g_vectSend.isEmpty()) {
						OutPacket outPacket = g_vectSend.get(0);
						String strMsg = outPacket.getData();
						// Packets whose getData is empty are discarded without writing.
						if (strMsg.equals("")) {
							g_vectSend.remove(0);
							continue;
						}
						
						byte[] bytesMsg = strMsg.getBytes();
						// The buffer grows to fit a larger message and keeps that size afterward.
						if (bytesMsg.length > g_bufferWrite.capacity()) {
							g_bufferWrite = ByteBuffer.allocate(bytesMsg.length);
						}
						g_bufferWrite.clear();
						g_bufferWrite.put(bytesMsg);
						g_bufferWrite.flip();
						// A single write per packet on the non-blocking channel, after which the
						// packet leaves the queue.
						g_channel.write(g_bufferWrite);
						
						g_vectSend.remove(0);
					}
				}
			} catch (IOException e) {
				e.getMessage();
				e.printStackTrace();
				// The flag is read before disconnect resets it, so an error after a stop request
				// is not reported.
				boolean bStop = g_bStop;
				disconnect();
				if (!bStop) handleError();
				return;
			}
		} while (!g_bStop);
		
		// Normal exit after setStop.
		disconnect();
	} 
}
