/*
 * Runs one HTTP POST for a NetTask on a background thread and hands the filled task back through a
 * callback. doInBackground splits the task URL into host and path with checkURL, sends the task's
 * text via net up to three times while the reply is an exception code, then stores either an
 * ErrorCode or the processed reply in the task. onPostExecute passes that task to the
 * NetResultInterface given at construction. net re-reads the network type on each attempt and, on
 * a cmwap mobile connection, sends the request through the fixed proxy address instead of the
 * host.
 */
package org.zalrorix.framework.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.log.Debug;

public class NetConnection extends AsyncTask<String, String, NetTask> {

	//http://的长度
	private final int HTTP_HEAD_LENGTH = 7;
	private final String HTTP_HEAD = "http://";
	
	public String mainURL = "";
	public String subURL = "";
	
	private NetResultInterface nwri = null;
	
	private NetTask netTask = null;

	private Context mContext = null;

	public NetConnection(NetResultInterface back,NetTask netTask, Context context){
		nwri = back;
		this.netTask = netTask;
		mContext = context;
	}
	
	private void checkURL(String url){
		if(url == null || "".equals(url)) {
			
		}else{
			if(url.length() > HTTP_HEAD_LENGTH && HTTP_HEAD.equals(url.substring(0, HTTP_HEAD_LENGTH))){
				url = url.substring(HTTP_HEAD_LENGTH, url.length());
			}
			int poisition = url.indexOf("/");
			if (poisition == -1) {
				poisition = url.length();
			}
			mainURL = url.substring(0, poisition);
			subURL = url.substring(poisition, url.length());
		}
	}
	
	/**
	 * 网络类型
	 */
	public String NetStyle = "";
	
	public final String NETSTYLE_ERROR = "error";

	public final String NETSTYLE_NORMAL = "normal";

	public final String NETSTYLE_CMWAP = "cmwap";
	
	public String cmwap = "10.0.0.172";
	
	/**
	 * Sets NetStyle from the active network: error when there is none or it is unavailable, cmwap
	 * when the type name contains "mobile" and the extra info contains "cmwap", normal otherwise.
	 * net calls this before every attempt, so a retry sees the current network.
	 */
	public void checkNet() {

		ConnectivityManager conMgr = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = conMgr.getActiveNetworkInfo();
		if (netWrokInfo == null || !netWrokInfo.isAvailable()) {
			NetStyle = NETSTYLE_ERROR;
		} else {
			if (netWrokInfo != null && netWrokInfo.isAvailable()) {
				if (netWrokInfo.getTypeName().toLowerCase().indexOf("mobile") != -1
						&& netWrokInfo.getExtraInfo() != null
						&& netWrokInfo.getExtraInfo().indexOf("cmwap") != -1) {
					NetStyle = NETSTYLE_CMWAP;
				} else {
					NetStyle = NETSTYLE_NORMAL;
				}
			}
		}
	}
	
	/**
	 * Runs on the main thread with the task that doInBackground returned; AsyncTask does not call
	 * it for a cancelled task.
	 */
	@Override
	protected void onPostExecute(NetTask result) {
		super.onPostExecute(result);		
		nwri.NetResultInterface(result);
	}

	/**
	 * Only url[0] is read, so execute needs at least one argument.
	 */
	@Override
	protected NetTask doInBackground(String... url) {
		checkURL(url[0]);
		String sendtext = netTask.getSendString();
		if(sendtext != null){
			Debug.out("sendXml", sendtext);
		}
		// net runs up to three times in all; each retry happens only if the reply before it is an
		// exception code according to Constant.isException.
		byte[] repsonse = net(sendtext);
		//失败时最多重试2次
		if (Constant.isException(repsonse)) {
			repsonse = net(sendtext);
			if (Constant.isException(repsonse)) {
				repsonse = net(sendtext);
			}
		}
		// The last reply decides the outcome: an exception code becomes the task's ErrorCode,
		// anything else goes to the task's own resultProcess.
		if(Constant.isException(repsonse)) {
			netTask.setErrorCode(new ErrorCode(repsonse));
		} else {
			netTask.resultProcess(repsonse);
		}
		return netTask;
	}




	/**
	 * Returns the reply body, or on failure a short code string as bytes: 10 malformed URL, 11
	 * protocol error, 12 unsupported encoding, 13 other I/O error, 14 I/O error whose text
	 * contains "unknownhost", 15 empty body, 18 any other exception. doInBackground tells these
	 * apart from real replies with Constant.isException.
	 */
	public  byte[] net(String sendtext) {
		HttpURLConnection conn = null;
		InputStream in = null;
		
		ByteArrayOutputStream out = null;
		BufferedWriter writer = null;
		byte[] response = null ;
		try {
			checkNet();
			// 1.创建URL对象
			// 如果是cmwap，访问地址为http://10.0.0.172
			String urlString = "";
		
			if(NetStyle.equals(NETSTYLE_CMWAP)){
			urlString =  "http://" + cmwap + subURL;
			} else {
			urlString =  "http://" + mainURL + subURL;
			}
			URL url = new URL(urlString);
			// 2.打开URL连接（获取HttpURLConnection对象）
			conn = (HttpURLConnection) url.openConnection();
			// 如果是cmwap方式，设置请求头X-Online-Host为目标域名，否则不能通过cmwap代理
			if(NetStyle.equals(NETSTYLE_CMWAP)){
				conn.setRequestProperty("X-Online-Host", mainURL);
			}
			// 3.设置一些属性
		
			conn.setDoInput(true);
			// 有要发送的文本时开启输出
			if (!(sendtext == null || sendtext.equals(""))) {
				conn.setDoOutput(true);
			}
			// 指定采用哪种请求方式，如果不指定默认为get
			conn.setRequestMethod("POST");
			// The method is POST even when there is no body; both the connect and the read timeout
			// are 60000 ms.
			conn.setRequestProperty("content-type", "text/html");
			conn.setConnectTimeout(1000 * 60);
			conn.setReadTimeout(1000 * 60);
			// 4.建立连接，发送请求
			conn.connect();
			// 5.如果有要发送的文本,则需要向服务器发送编码后的文本数据
			if (!(sendtext == null || sendtext.equals(""))) {

				writer = new BufferedWriter(new OutputStreamWriter(conn
						.getOutputStream(), "UTF-8"));
				writer.write(sendtext);
				writer.flush();
				// Closing the writer ends the request body before the reply is read.
				writer.close();
			}
			// 6.获取服务器返回的数据
			in = conn.getInputStream();
			out = new ByteArrayOutputStream();

			byte[] ch = new byte[256];
			// read returns -1 at end of stream; each pass appends only the count actually read
			// into the 256-byte buffer.
			for (int len; (len = in.read(ch)) >= 0;) {
				out.write(ch, 0, len);
			}
			response = out.toByteArray();
			out.close();
			in.close();
			
			if( response == null || response.length == 0){
				response = "15".getBytes();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			response = "10".getBytes();
		} catch (ProtocolException e) {
			e.printStackTrace();
			response = "11".getBytes();
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			response = "12".getBytes();
		} catch (IOException ex) {
			ex.printStackTrace();
			String data = ex.toString();
			// Matched on the exception text, ignoring case, so any IOException naming an unknown
			// host gets code 14.
			if(data.toLowerCase().indexOf("unknownhost") != -1){
				response = "14".getBytes();	
			} else {
				response = "13".getBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			response = "18".getBytes();
		} finally {
			// Closes whatever streams were opened, also when an exception skipped the closes in
			// the try block.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response;
	}
}
