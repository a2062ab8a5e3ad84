/*
 * Builds an unauthorized token by passing the authorization result string unchanged to Token's
 * constructor.
 */
package com.torbenix.ui.share.com.weibo.net;

/**
 * RequestToken,未授权的token
 */
public class RequestToken extends Token {

    /**
     * 构造函数
     * @param authResult 认证结果 
     */
    public RequestToken(String authResult) {
        super(authResult);
    }
}
