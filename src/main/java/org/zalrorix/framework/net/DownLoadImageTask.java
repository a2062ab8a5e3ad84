/*
 * Downloads one image on a background thread and hands the decoded Bitmap back on the UI thread
 * through DownLoadImageBackInterface, along with the id, style string and path.
 * setDownloadImageBackInterface must be called before execute, because checkNet reads mActivity
 * and onPostExecute calls the callback. doInBackground makes up to three attempts through net.
 * Each attempt re-checks the active network, and on a cmwap mobile connection it sends plain http
 * requests to the proxy host with the real host in an X-Online-Host header. Any failure gives a
 * null Bitmap, and the callback still receives it.
 */
package org.zalrorix.framework.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 下载图片
 */

public class DownLoadImageTask extends AsyncTask<String, String, Bitmap> {
    // 接口
    private DownLoadImageBackInterface mImageBackInterface = null;

    // 控件唯一标示
    private int mId = -1;

    /**
     * Opaque tag that is passed back unchanged to the callback.
     */
    private String mStype = "";

    /**
     * Set by net to the URL it was given before any proxy rewrite, so the callback receives the
     * requested address.
     */
    private String mPic_Path = "";

    private Activity mActivity = null;

    private String NetStyle = "";

    public DownLoadImageTask() {

    }

    public void setDownloadImageBackInterface(DownLoadImageBackInterface imagebackinterface, int id, String stype,
            Activity activity) {
        mImageBackInterface = imagebackinterface;
        mId = id;
        mStype = stype;
        mActivity = activity;
    }

    private final String NETSTYLE_ERROR = "error", NETSTYLE_NORMAL = "normal", NETSTYLE_CMWAP = "cmwap";

    /**
     * Sorts the active network into NetStyle: error when there is none or it is unavailable, cmwap
     * when a mobile network's extra info contains "cmwap", and normal otherwise. It is called
     * before every attempt, so a network change between retries is picked up.
     */
    private void checkNet() {
        // 获取网络连接管理对象
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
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
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Runs on the UI thread, and result is null when all attempts failed.
        mImageBackInterface.DownImageBackInterface(mId, result, mStype, mPic_Path);

    }

    @Override
    protected Bitmap doInBackground(String... url) {
        Bitmap bitmap = null;
        // A second or third attempt runs only when the attempt before it returned null.
        if ((bitmap = net(url)) == null) {
            if ((bitmap = net(url)) == null)// 再请求一次
            {
                bitmap = net(url);
            }
        }
        return bitmap;
    }

    private Bitmap net(String... imageName) {
        URL url;
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            String path = imageName[0];
            // Recorded before the proxy rewrite below changes path.
            mPic_Path = path;
            String mainurl = "";
            checkNet();
            // Only http URLs are proxied, so an https URL on cmwap goes direct.
            boolean viaProxy = NetStyle.equals(NETSTYLE_CMWAP) && path.startsWith("http://");
            if (viaProxy) {
                String urlstring = path.replace("http://", "");
                String[] urlstrings = urlstring.split("/");
                mainurl = urlstrings[0];
                // cmwap代理地址
                path = path.replace(mainurl, "10.0.0.172");
            }
            InputStream is = null;
            url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();

            if (viaProxy) {
                conn.setRequestProperty("X-Online-Host", mainurl);
            }
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads in 256-byte chunks until read returns -1 at end of stream.
            byte[] byteBuffer = new byte[256];
            while (true) {
                int readCount = is.read(byteBuffer);
                if (readCount < 0) {
                    break;
                }
                baos.write(byteBuffer, 0, readCount);
            }
            byte[] data = baos.toByteArray();
            baos.close();
            is.close();
            // decodeByteArray returns null for bytes it cannot decode, so such a reply also counts
            // as a failed attempt.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        } catch (MalformedURLException e) {
            bitmap = null;
        } catch (ProtocolException e) {
            bitmap = null;
        } catch (UnsupportedEncodingException e) {
            bitmap = null;
        } catch (IOException e) {
            bitmap = null;
        }
        return bitmap;
    }

}
