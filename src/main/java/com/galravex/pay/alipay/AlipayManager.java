/*
 * Runs an Alipay app payment on a worker thread and reports the outcome back on the thread of the
 * Handler. pay stores the pay type and order in fields, then the worker calls PayTask.payV2 and
 * posts the result map to mHandler. On success the handler notifies GMPayManager with the stored
 * pay type and deletes the stored order from the local order table. On any other status it passes
 * the raw status string to the error callback.
 */
package com.galravex.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galravex.lib.db.DataBaseManager;
import com.galravex.lib.db.dao.PayOrderDao;
import com.galravex.pay.GMPayManager;
import com.galravex.pay.utils.PayWayConstants;

import java.util.Map;

public class AlipayManager {
    private final int SDK_PAY_FLAG = 1;
    private final String RESULT_CODE_PAY_SUCCESS = "9000";
    //订单取消
    private final String RESULT_CODE_PAY_CACEL = "6001";
    private int payType = PayWayConstants.PAY_ALI;
    private PayOrderDao payDao = DataBaseManager.getInstance().payOrderDao();
    private String mOrder = "";

    /**
     * 调用支付宝sdk进行支付
     */
    public void pay(final Activity activity, final String payInfo, final Integer payType, String order) {
        // The handler reads these fields when the result arrives. They are not carried in the
        // message.
        this.payType = payType;
        this.mOrder = order;
        new Thread(() -> {
            PayTask payTask = new PayTask(activity);
            // payV2 blocks until the payment flow returns, which is why it runs on its own thread;
            // the true argument asks the SDK to show its loading indicator.
            Map<String, String> result = payTask.payV2(payInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }).start();
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * AlipayManager, so that thread must have one.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked") Map<String, String> result = (Map<String, String>) msg
                        .obj;
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, RESULT_CODE_PAY_SUCCESS)) {
                    GMPayManager.INSTANCE.paySuccessCallback(payType);
                    // Only a successful payment removes the order row; cancelled or failed orders
                    // stay in the table.
                    payDao.deleteOne(mOrder);
                } else {
                    GMPayManager.INSTANCE.payErrorCallback(resultStatus);
                }
            }
        }
    };
}
