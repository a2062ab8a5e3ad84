/*
 * Entry point of the chat client. It resets GlobalData and owns a Handler that the network thread
 * posts to. It starts and stops a CommThread on port 9088 of the host taken from
 * GlobalAttribute.url. Login replies become "yes" or "no" callbacks on GetMessageInfo. Message and
 * Picture packets of type M are Base64-decoded, passed to the callback as content and URL pairs,
 * queued in GlobalData and signalled to that user's Handler. Outgoing packets are Base64-encoded
 * here before they go to the thread's queue.
 */
package com.torbenix.message;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.torbenix.message.comm.CommThread;
import com.torbenix.message.packet.InPacket;
import com.torbenix.message.packet.OutPacket;
import com.torbenix.message.util.Base64;
import com.torbenix.tool.GlobalAttribute;

import java.util.Vector;

public class InstantMessage  {
	private String mUserName = "";
    private String mPassWord = "";
    private GetMessageInfo mGMI = null;
    
	private Handler gHandler = null;
	/**
	 * Cleared and reused for every incoming packet, so the callback always gets a single element,
	 * and a callback that keeps the Vector will see it change.
	 */
	private Vector<String[]> messages = new Vector<String[]>(3);
	// the message server runs on the shop server's host
	private final String SERVER_IP = Uri.parse(GlobalAttribute.url).getHost();
	private final int SERVER_PORT = 9088;
		
	private CommThread gCommThread = null;
	
	public InstantMessage(GetMessageInfo GMI){
		
		mGMI = GMI;
		initMessage();
	}
		
	private void initMessage() {
		GlobalData.initData();
		
		// A Handler made without a Looper binds to the constructing thread's Looper. Codes: 1 is a
		// received packet, 2 a packet to send, 3 a connection error posted by CommThread.
		gHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					handleRecvPacket((InPacket) msg.obj);
				} else if (msg.what == 2) {
					handleSendPacket((OutPacket) msg.obj);
				} else if (msg.what == 3) {
					// A connection failure is reported to the callback just like a rejected login.
					mGMI.getMessageInfo_Login("no");
				} 
			}
    	};
    	
    	GlobalData.setMainHandler(gHandler);
    	
      }
    
    /**
     * 登陆程序主入口
     * @param userID 用户ID
     * @param userPwd 用户密码
     */
    public void LoginIn(String userID,String userPwd) {
    	// The credentials are stored before the thread starts, so GlobalData.getMyInfo already
    	// holds them when replies arrive.
    	GlobalData.setMyInfo(userID, userPwd);
    	startComm(userID, userPwd);
    }
    
    public void connectIM(String mUserName,String mPassWord)
    {
    	// Unlike LoginIn, this leaves GlobalData's MyInfo unchanged.
    	startComm(mUserName, mPassWord);
    }
    /**
     * 是否已连接即时聊天系统
     */
    public boolean isConnectIM()
    {
    	// Returns true only while the thread runs; once it exits after an error, this returns
    	// false.
    	if(gCommThread != null && gCommThread.isAlive())
    	{
    		return true;
    	}
    	return false;
    }
    /**
     * 离开即时聊天系统
     */
    public void leaveIM()
    {
    	stopComm();
    }
 
    
    private void handleSendPacket(OutPacket outPacket) {
		// Encoding is done here before the packet is queued; when no thread exists, the packet is
		// dropped.
		outPacket.setCnt(Base64.encode(outPacket.getCnt()));
		if (gCommThread != null) gCommThread.send(outPacket);
    }
    
    /**
     * 处理从网络接收到的信息
     */
	private void handleRecvPacket(InPacket inPacket) {
    	if (inPacket.getCmd().equals("Login")) {
    		// Any error code other than "0" counts as a failed login.
    		if (!inPacket.getErr().equals("0")) {
    			mGMI.getMessageInfo_Login("no");
    		}else {
    			mGMI.getMessageInfo_Login("yes");
    			
    		}
		} else if(inPacket.getCmd().equals("Message")){//文本消息
			if (inPacket.getType().equals("M")) {
	    		String strUID = inPacket.getUID();
	    		if (!strUID.equals("")) {
	    			
	    			try {
		    			messages.clear();
		    			// The decoded text with carriage returns removed is written back into the
		    			// packet, so anyone reading it from GlobalData later gets plain text.
		    			inPacket.setCnt(Base64.decode(inPacket.getCnt()));
		    			inPacket.setCnt(inPacket.getCnt().replace("\r", ""));
		    			// For text the second element is empty; the Picture branch puts the
		    			// packet's URL there.
		    			String[] message = {inPacket.getCnt().replace("\r", ""),""};
		    			messages.add(message);
		    			mGMI.getMessageInfo_GetMessage(messages);
		    		} catch (Exception e) {
		    			
		    		}
	    			
		    		
		    		// The packet is queued even if decoding threw; it then holds whatever content
		    		// was set before the failure.
		    		GlobalData.addPacket(inPacket);
		    		Handler handler = GlobalData.getHandler(strUID);
		    		if (handler != null) {
		    			Message msg = new Message();
		    			msg.what = 1;
		    			// Only what=1 is sent, with no payload; the receiver reads the packets
		    			// through GlobalData.getPacket.
		    			handler.sendMessage(msg);
		    		}
	    		}
			} 
			
		}else if(inPacket.getCmd().equals("Picture")){//图片消息
			if (inPacket.getType().equals("M")) {
	    		String strUID = inPacket.getUID();
	    		if (!strUID.equals("")) {     		
	    		
		    		try {
			    			messages.clear();
			    			inPacket.setCnt(Base64.decode(inPacket.getCnt()));
			    			inPacket.setCnt(inPacket.getCnt().replace("\r", ""));
			    			String[] message = {inPacket.getCnt().replace("\r", ""),inPacket.getUrl()};
			    			messages.add(message);
		    			mGMI.getMessageInfo_GetMessage(messages);
		    		} catch (Exception e) {
		    			
		    		}
		    			    		
		    		GlobalData.addPacket(inPacket);
		    		Handler handler = GlobalData.getHandler(strUID);
		    		if (handler != null) {
		    			Message msg = new Message();
		    			msg.what = 1;
		    			handler.sendMessage(msg);
		    		}
	    			
	    		}
	    		
			} 
			
		}
		
	}
	
	    /**
	     * 开始连接程序
	     * @param strUID 用户ID
	     * @param strPwd 密码
	     */
	private void startComm(String strUID, String strPwd) {
		try {
			// Each call creates a new thread; any thread already held is overwritten without being
			// stopped, so call leaveIM first to end it.
			gCommThread = new CommThread(gHandler, SERVER_IP, SERVER_PORT, strUID, strPwd);
			gCommThread.start();
		} catch(Exception e) {
			
		}
	}
	
	/**
	 * 结束连接程序
	 */
	private void stopComm() {
		if (gCommThread != null) {
			try {
				// CommThread checks this flag on each pass of its 200 ms select loop.
				gCommThread.setStop();

				int nTimeCount = 0;
				while (!gCommThread.isAlive()) {
					Thread.sleep(200);
					nTimeCount++;
					if (nTimeCount > 2) break;
				}
				
				gCommThread.interrupt();	
			} catch (Exception e) {
				
			}
			// Clearing the reference makes isConnectIM return false at once.
			gCommThread = null;
		}
	}	
	
}
