/*
 * Starts a payment through the Alipay plug-in and reports the outcome to a PayResultInterface.
 * payByAlipay checks that the plug-in is present and that partner and seller are set. It then
 * builds a quoted key=value order string, signs it and passes it to MobileSecurePayer along with
 * mHandler and AlixId.RQF_PAY. The reply arrives later in mHandler as a string, and its status and
 * signature decide the dialog shown and the boolean sent to the callback. The activity and result
 * fields link the starting call to the handler.
 */
package org.landelor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.torbenix.R;

import java.net.URLEncoder;

/**
 * payment interface
 */
public class Alipay {
    private ProgressDialog mProgress = null;
    /**
     * Set by each payByAlipay call and read later by mHandler, so payByAlipay must run before a
     * RQF_PAY reply arrives. A second call replaces the targets of any pending reply.
     */
    private Activity activity = null;
    private PayResultInterface result = null;

    // handler for receiving the notification after payment has completed
    private Handler mHandler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that creates this Alipay,
        // so replies run on that thread. Only RQF_PAY is handled, and the outer catch swallows
        // anything thrown.
        public void handleMessage(Message msg) {
            try {
                String strRet = (String) msg.obj;
                switch (msg.what) {
                    case AlixId.RQF_PAY: {
                        closeProgress();
                        try {
                            // get the results from the bundle
                            String tradeStatus = "resultStatus={";
                            // Example: for "resultStatus={9000};memo={...}", adding the
                            // 14-character length of "resultStatus={" skips past the brace, and
                            // imemoEnd points at "};memo=", so tradeStatus becomes "9000". If
                            // "};memo=" is absent, imemoEnd is -1 and substring throws; the inner
                            // catch then shows the raw reply and reports false.
                            int imemoStart = strRet.indexOf("resultStatus=");
                            //截取交易状态
                            imemoStart += tradeStatus.length();
                            int imemoEnd = strRet.indexOf("};memo=");
                            tradeStatus = strRet.substring(imemoStart, imemoEnd);

                            // check the signature of the results
                            ResultChecker resultChecker = new ResultChecker(strRet);
                            // A checkSign result of 1 is treated as a signature failure, and any
                            // other value goes on to the status check.
                            int retVal = resultChecker.checkSign();
                            // 返回验签错误
                            if (retVal == 1) {
                                BaseHelper.showDialog(activity, activity.getString(R.string.Tip_Title1),
                                        activity.getResources().getString(R.string.check_sign_failed),
                                        android.R.drawable.ic_dialog_alert);
                                result.result(false);
                            } else {
                                // 验签成功。验签成功后再判断交易状态码
                                if (tradeStatus.equals("9000")) { // 判断交易状态码，只有9000表示交易成功
                                    // Only the exact status "9000" reports true. Any other status,
                                    // even an empty one, shows the failure text with the status
                                    // appended.
                                    BaseHelper.showDialog(activity, activity.getString(R.string.Tip_Title1),
                                            activity.getString(R.string.alipaySuccess) + tradeStatus,
                                            R.drawable.infoicon);
                                    result.result(true);
                                } else {
                                    BaseHelper.showDialog(activity, activity.getString(R.string.Tip_Title1),
                                            activity.getString(R.string.alipayFail) + tradeStatus,
                                            R.drawable.infoicon);
                                    result.result(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseHelper.showDialog(activity, activity.getString(R.string.Tip_Title1), strRet,
                                    R.drawable.infoicon);
                            result.result(false);
                        }
                    }
                    break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // interface to the user
    public void payByAlipay(Activity activity, String orderNumber, String productName, String productIntro,
            float totalPrice, PayResultInterface result) {
        this.activity = activity;
        this.result = result;
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
        // When the plug-in is not detected, the method returns with no dialog and no callback.
        boolean isMobile_spExist = mspHelper.detectMobile_sp();
        // alipay plug-in detected
        if (!isMobile_spExist) {
            return;
        }

        // check if the input info is valid
        if (!checkInfo()) {
            BaseHelper.showDialog(activity, activity.getString(R.string.Tip_Title1),
                    activity.getString(R.string.partner_seller), R.drawable.infoicon);
            return;
        }
        // the url that the alipay plug-in use
        String info;
        try {
            // create the info
            String orderInfo = createOrderInfo(orderNumber, productName, productIntro, totalPrice);
            String signType = getSignType();
            // sign does not use its signType argument. The signature covers orderInfo only and is
            // URL-encoded so that it fits inside the quoted, &-joined string.
            String strsign = sign(signType, orderInfo);
            strsign = URLEncoder.encode(strsign);
            info = orderInfo + "&sign=\"" + strsign + "\"&" + getSignType();

            // start the alipay plug-in and pass the informations
            MobileSecurePayer msp = new MobileSecurePayer();
            // On true, the reply comes back later through mHandler as what == RQF_PAY. On false,
            // no progress dialog is shown and no callback is made.
            boolean bRet = msp.pay(info, mHandler, AlixId.RQF_PAY, activity);
            if (bRet) {
                // show the progress to the user
                closeProgress();
                // Closing first keeps only one dialog on screen, and the handler dismisses it when
                // the reply arrives.
                mProgress = BaseHelper.showProgress(activity, null, activity.getString(R.string.alipaying), false, true);
            }
        } catch (Exception ex) {
            // if remote call exception
            Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
        }
    }

    // close progress bar
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // create the info
    private String createOrderInfo(String orderNumber, String productName, String productIntro, float totalPrice) {
        // Values are quoted and inserted as given, with fields joined by "&". total_fee uses
        // Float's string form, so 12.5f gives "12.5" and 10f gives "10.0".
        String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";
        strOrderInfo += "&";
        strOrderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";
        strOrderInfo += "&";
        strOrderInfo += "out_trade_no=" + "\"" + orderNumber + "\"";
        strOrderInfo += "&";
        strOrderInfo += "subject=" + "\"" + productName + "\"";
        strOrderInfo += "&";
        strOrderInfo += "body=" + "\"" + productIntro + "\"";
        strOrderInfo += "&";
        strOrderInfo += "total_fee=" + "\"" + totalPrice + "\"";
        strOrderInfo += "&";
        strOrderInfo += "notify_url=" + "\"" + PartnerConfig.NOTIFY_URL + "\"";
        return strOrderInfo;
    }

    // sign type: RSA
    String getSignType() {
        return "sign_type=\"RSA\"";
    }

    // sign process
    String sign(String signType, String content) {
        return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
    }

    // check including partner, seller and ....
    private boolean checkInfo() {
        String partner = PartnerConfig.PARTNER;
        String seller = PartnerConfig.SELLER;
        return (partner != null && partner.length() > 0 && seller != null && seller.length() > 0);
    }

    /**
     * On cancel, sends a back-key press to the activity through onKeyDown with a null event, so
     * that onKeyDown must accept a null KeyEvent.
     */
    static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
        Activity mcontext;

        AlixOnCancelListener(Activity context) {
            mcontext = context;
        }

        public void onCancel(DialogInterface dialog) {
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
