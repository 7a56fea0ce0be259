/*
 * Test activity for payment result handling. A main-thread Handler takes messages with what 100,
 * wraps msg.obj as a string map in a PayResultBean, and shows a toast based on its result status.
 * payRunnable builds and sends that message. startWechatPay has no body.
 */
package com.video.cherry.test;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.PayResultBean;
import com.video.cherry.bean.WxPayBean;

import java.util.Map;

public class TestPayAct extends BaseAct {
    final String orderInfo = "";   // 订单信息
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity, and the
     * toasts run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 100 is handled, the value payRunnable sends; other messages are ignored.
            if (msg.what == 100) {
                PayResultBean payResultBean = new PayResultBean((Map<String, String>) msg.obj, true);
                String resultStatus = payResultBean.getResultStatus();
                // "9000" shows the success toast and "8000" the confirming toast; any other
                // status, null included, shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(TestPayAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(TestPayAct.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TestPayAct.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * 启动微信支付
     */
    private void startWechatPay(WxPayBean payInfo) {
    }

    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 100;
            // sendMessage can be called from any thread; handleMessage still runs on mHandler's
            // thread.
            mHandler.sendMessage(msg);
        }
    };
}
