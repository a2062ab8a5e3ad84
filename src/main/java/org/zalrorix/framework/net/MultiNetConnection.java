/*
 * Runs a list of NetTask requests one after another on a background thread, POSTing each task's
 * send string to its URL. checkURL splits each task URL into the shared fields scheme, mainURL and
 * subURL, and net reassembles them, so checkURL must run before each task's net calls. checkNet
 * refreshes NetStyle on every attempt. net returns short numeric byte strings on errors, and a
 * response counts as failed when Constant.isException accepts it. Successful tasks are processed
 * and published one by one to NetResultSuccessInterface on the UI thread. Tasks that still fail
 * after three attempts are handed to NetResultOverInterface at the end.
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
import java.util.ArrayList;
import java.util.List;

import org.zalrorix.framework.constant.Constant;
import org.zalrorix.framework.entity.ErrorCode;
import org.zalrorix.framework.log.Debug;

/**
 * 多任务网络请求,逐个执行任务
 */
class MultiNetConnection extends AsyncTask<String, NetTask, List<NetTask>> {

    // http头长度
    private final int HTTP_HEAD_LENGTH = 7;

    // http头
    private final String HTTP_HEAD = "http://";

    // https头
    private final String HTTPS_HEAD = "https://";

    /**
     * Host part and remainder (path and query) of the current task's URL, filled by checkURL.
     */
    private String mainURL = "", subURL = "";

    // 当前任务使用的协议头
    private String scheme = HTTP_HEAD;

    // 接口
    private MultiNetResultInterface backInterface = null;

    /**
     * Run in list order; the strings passed to execute are not used.
     */
    private List<NetTask> netTasks = null;

    private Context mContext = null;

    private String NetStyle = "";

    private final String NETSTYLE_ERROR = "error", NETSTYLE_NORMAL = "normal", NETSTYLE_CMWAP = "cmwap";

    /**
     * 移动cmwap代理地址
     */
    private String cmwap = "10.0.0.172";

    MultiNetConnection(MultiNetResultInterface back, List<NetTask> netTasks, Context context) {
        super();
        this.backInterface = back;
        this.netTasks = netTasks;
        mContext = context;
    }

    private void checkURL(String urlString) {
        if (urlString != null && !"".equals(urlString)) {
            scheme = HTTP_HEAD;
            // The strict greater-than keeps the substring in range and strips the prefix only when
            // something follows it.
            if (urlString.length() > HTTPS_HEAD.length()
                    && HTTPS_HEAD.equalsIgnoreCase(urlString.substring(0, HTTPS_HEAD.length()))) {
                scheme = HTTPS_HEAD;
                urlString = urlString.substring(HTTPS_HEAD.length(), urlString.length());
            } else if (urlString.length() > HTTP_HEAD_LENGTH && HTTP_HEAD.equals(urlString.substring(0, HTTP_HEAD_LENGTH))) {
                urlString = urlString.substring(HTTP_HEAD_LENGTH, urlString.length());
            }
            int poisition = urlString.indexOf("/");
            if (poisition < 0) {
                poisition = urlString.length();
            }
            mainURL = urlString.substring(0, poisition);
            subURL = urlString.substring(poisition, urlString.length());
        }
    }

    /**
     * Same classification as DownLoadImageTask.checkNet, but it reads the network from mContext.
     */
    private void checkNet() {
        // 获取网络连接管理对象
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取当前的网络管理信息的NetworkInfo对象
        NetworkInfo netWrokInfo = connectivityManager.getActiveNetworkInfo();
        if (netWrokInfo == null || !netWrokInfo.isAvailable()) {
            NetStyle = NETSTYLE_ERROR;
        } else if (netWrokInfo != null && netWrokInfo.isAvailable()) {
            // 判断当前网络是否是手机网络
            if (netWrokInfo.getTypeName().toLowerCase().indexOf("mobile") != -1) {
                // cmwap流量只判断代理
                String proxy = netWrokInfo.getExtraInfo();
                if (proxy != null && proxy.indexOf("cmwap") != -1) {
                    NetStyle = NETSTYLE_CMWAP;
                } else {
                    NetStyle = NETSTYLE_NORMAL;
                }
            } else {
                NetStyle = NETSTYLE_NORMAL;
            }

        }
    }

    @Override
    protected void onProgressUpdate(NetTask... values) {
        super.onProgressUpdate(values);
        // Only the first value is used; doInBackground publishes one task per call.
        backInterface.NetResultSuccessInterface(values[0]);
    }

    @Override
    protected void onPostExecute(List<NetTask> result) {
        super.onPostExecute(result);
        // The list holds only failed tasks and is empty when every task succeeded.
        backInterface.NetResultOverInterface(result);
    }

    @Override
    protected List<NetTask> doInBackground(String... url) {
        List<NetTask> failNetTask = new ArrayList<NetTask>(3);
        NetTask netTask = null;
        for (int i = 0; i < netTasks.size(); i++) {
            netTask = netTasks.get(i);
            checkURL(netTask.getUrl());
            String sendtext = netTask.getSendString();
            byte[] repsonse = net(sendtext);
            // A failed reply is retried up to twice more with the same URL fields.
            if (Constant.isException(repsonse)) {
                repsonse = net(sendtext);
                if (Constant.isException(repsonse)) {
                    repsonse = net(sendtext);
                }
            }
            if (Constant.isException(repsonse)) {
                netTask.setErrorCode(new ErrorCode(repsonse));
                failNetTask.add(netTask);
            } else {
                // resultProcess runs on the background thread before the task is published.
                netTask.resultProcess(repsonse);
                publishProgress(netTask);
            }
        }
        return failNetTask;
    }

    private byte[] net(String sendtext) {
        HttpURLConnection conn = null;
        URL url;
        InputStream is = null;
        byte[] response ;
        BufferedWriter out = null;
        ByteArrayOutputStream baos = null;
        try {
            String path = "";
            checkNet();
            // Only plain http is proxied; https requests on cmwap go to the real host.
            boolean viaProxy = NetStyle.equals(NETSTYLE_CMWAP) && HTTP_HEAD.equals(scheme);
            if (viaProxy) {
                path = HTTP_HEAD + cmwap + subURL;
            } else {
                path = scheme + mainURL + subURL;
            }
            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            if (viaProxy) {
                conn.setRequestProperty("X-Online-Host", mainURL);
            }
            conn.setDoInput(true);
            // Output is enabled only when there is a body to write.
            if (sendtext != null && !sendtext.equals("")) {
                conn.setDoOutput(true);
            }
            // The method is always POST, even without a body.
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "text/html");
            // Connect and read each time out after 60 seconds.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.connect();
            if (sendtext != null && !sendtext.equals("")) {
                // The body is written as UTF-8 after connect, before the response is read.
                out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                Debug.out("sendtext = " + sendtext);
                out.write(sendtext);
                out.flush();
                out.close();
                out = null;
            }
            is = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] byteBuffer = new byte[256];
            while (true) {
                int readCount = is.read(byteBuffer);
                if (readCount < 0) {
                    break;
                }
                baos.write(byteBuffer, 0, readCount);
            }
            response = baos.toByteArray();
            baos.close();
            is.close();
            baos = null;
            is = null;
            // Decoded only for the debug log.
            String backstring = new String(response , "UTF-8");
            Debug.out("backstring = " + backstring);
            // An empty reply body is replaced by the code "15".
            if (response == null || response.length <= 0) {
                response = "15".getBytes();
            }
        } catch (MalformedURLException e) {
            // Each failure becomes a short ASCII code instead of an exception: 10 for a malformed
            // URL, 11 for a protocol error, 12 for an unsupported encoding, 14 for an I/O error
            // whose text mentions unknownhost, 13 for any other I/O error and 18 for anything
            // else.
            e.printStackTrace();
            response = "10".getBytes();
        } catch (ProtocolException e) {
            e.printStackTrace();
            response = "11".getBytes();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = "12".getBytes();
        } catch (IOException e) {
            e.printStackTrace();
            String error = e.toString();
            // UnknownHostException's toString contains its class name, so this text match catches
            // it.
            if (error.toLowerCase().indexOf("unknownhost") != -1) {
                response = "14".getBytes();
            } else {
                response = "13".getBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = "18".getBytes();
        } finally {
            // Closes any stream still open after an exception; streams closed on the success path
            // were set to null and are skipped.
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response ;
    }
}
