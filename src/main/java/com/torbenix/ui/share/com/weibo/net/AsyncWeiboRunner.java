/*
 * Runs a Weibo request on a newly started thread and reports the response string or a
 * WeiboException to a RequestListener, so the caller returns at once and the listener callbacks
 * run on that worker thread, not the caller's. The access token is read from the shared Weibo
 * object only when the thread runs.
 */
package com.torbenix.ui.share.com.weibo.net;

import android.content.Context;

import java.io.IOException;

/**
 * 微博请求的容器类，开发者可以在这个类上做扩展，提供自己的逻辑。
 */
public class AsyncWeiboRunner {
    
    private Weibo mWeibo;
    
    /**
     * 微博请求容器类的构造函数
     * @param weibo 微博类对象
     */
    public AsyncWeiboRunner(Weibo weibo) {
        mWeibo = weibo;
    }
    
    /**
     * 微博请求。
     * @param context
     * @param url 请求地址
     * @param params 请求参数
     * @param httpMethod GET或者POST请求方式
     * @param listener 请求监听器
     */
    public void request(final Context context, final String url,
            final WeiboParameters params, final String httpMethod,
            final RequestListener listener) {
        // A fresh thread per call, with nothing limiting how many run at once.
        new Thread() {
            public void run() {
                try {
                    String resp = mWeibo.request(context, url, params,
                            httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                    listener.onError(e);
                }
            }
        }.start();
    }
    
    public interface RequestListener {
        
        public void onComplete(String response);
        
        public void onIOException(IOException e);
        
        public void onError(WeiboException e);
        
    }
}
