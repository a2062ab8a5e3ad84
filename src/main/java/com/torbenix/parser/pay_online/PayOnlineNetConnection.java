/*
 * Sends an online-payment request as a form-encoded POST and returns the raw reply bytes. After
 * checkNet it picks either the proxy or the direct host from the inherited network settings. It
 * writes the order id, amount, goods text and company id as parameters, then reads the whole body
 * into memory. Failures and empty replies come back as short numeric text codes in place of a
 * body.
 */
package com.torbenix.parser.pay_online;

import android.content.Context;

import com.torbenix.tool.GlobalAttribute;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.zalrorix.framework.net.NetConnection;
import org.zalrorix.framework.net.NetResultInterface;
import org.zalrorix.framework.net.NetTask;

/**
 * </p>
 * 文件名:PayOnlineNetConnection.java
 * <p>
 * 类描述:线上支付网络链接类
 */
public class PayOnlineNetConnection extends NetConnection {

	private String orderId = null;
	private String amount = null;
	private String goodsInf = null;

	public PayOnlineNetConnection(NetResultInterface backResult, NetTask task,
			Context context, String orderId, String amount, String goodsInf) {
		super(backResult, task, context);
		this.orderId = orderId;
		this.amount = amount;
		this.goodsInf = goodsInf;
	}

	@Override
	public byte[] net(String sendtext) {
		// 返回字符流
		byte[] respInByte = null;
		// 通道流
		URL url = null;
		HttpURLConnection connection = null;
		// 一般写通道流
		BufferedWriter writer = null;
		// 一般读通道流
		InputStream bis = null;
		ByteArrayOutputStream bos = null;

		try {
			// 判断网络连接地方
			checkNet();

			// When the inherited NetStyle is cmwap, the request goes to the cmwap host and the
			// real host is named in the X-Online-Host header.
			if (NetStyle.equals("cmwap")) {
				url = new URL("http://" + cmwap + subURL);
			} else {
				url = new URL("http://" + mainURL + subURL);
			}

			connection = (HttpURLConnection) url.openConnection();
			if (NetStyle.equals("cmwap")) {
				connection.setRequestProperty("X-Online-Host", mainURL);
			}
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");

			// 请求参数
			String  param1 = "orderId=" + orderId;
			String  param2 = "amount=" + amount;
			// Only goodsInf is URL-encoded as UTF-8; orderId, amount and companyId go in as given.
			// String.valueOf turns a null goodsInf into the text null.
			String  param3= "goodsInf="+URLEncoder.encode(String.valueOf(goodsInf), "UTF-8");
			String  param4= "amtType=RMB";
			String  param5= "cpId=" + "cpid";
			String  param6= "companyId="+GlobalAttribute.companyId;
			
			// "&" 参数与参数之间的分隔符
			String content = param1 + "&" + param2 + "&" + param3+ "&" + param4+ "&" + param5+ "&" + param6;

			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(60 * 1000);// 超过60秒还没有拿到数据，就抛异常
			connection.connect();

			OutputStream out = connection.getOutputStream();
			// getBytes with no charset uses the platform default encoding.
			out.write(content.getBytes());
			out.flush();
			out.close();

			bis = connection.getInputStream();
			bos = new ByteArrayOutputStream();
			byte[] btbuf = new byte[256];
			int len = -1;
			// Reads in 256-byte chunks until read returns -1 at the end of the stream.
			while ((len = bis.read(btbuf)) >= 0) {
				bos.write(btbuf, 0, len);
			}
			respInByte = bos.toByteArray();
			bos.close();
			bis.close();

			// An empty body becomes code 15. For example, a reply with no content returns the
			// bytes of the text 15.
			if (respInByte == null || respInByte.length <= 0) {
				respInByte = "15".getBytes();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			respInByte = "10".getBytes();
		} catch (ProtocolException e) {
			e.printStackTrace();
			respInByte = "11".getBytes();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			respInByte = "12".getBytes();
		} catch (IOException e) {
			e.printStackTrace();
			String errorInfo = e.toString();
			// An IOException whose text contains unknownhost, matched ignoring case, maps to 14.
			// Any other IOException maps to 13.
			if (errorInfo.toLowerCase().indexOf("unknownhost") != -1) {
				respInByte = "14".getBytes();
			} else {
				respInByte = "13".getBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			respInByte = "18".getBytes();
		} finally {
			// Closing again here covers the paths where an exception skipped the closes inside the
			// try.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bis != null) {
				try {
					bis.close();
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
		return respInByte;
	}
}
