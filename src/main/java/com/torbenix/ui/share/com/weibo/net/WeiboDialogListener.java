package com.torbenix.ui.share.com.weibo.net;

import android.os.Bundle;

/**
 * WeiboDialogListener
 */
public interface WeiboDialogListener {
    
    /**
     * 对话框完成执行回调
     * 
     * @param values 参数传递bundle
     */
    public void onComplete(Bundle values);

    /**
     * 对话框发生WeiboException的回调
     * 
     * @param e 传递WeiboException对象
     */
    public void onWeiboException(WeiboException e);

    /**
     * 对话框发生DialogError的回调
     * 
     * @param e 传递DialogError对象
     */
    public void onError(DialogError e);

    /**
     * 对话框取消时候的回调
     */
    public void onCancel();
    
}
