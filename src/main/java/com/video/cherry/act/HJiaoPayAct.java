/*
 * Runs the membership purchase screen: a server-fetched list of price plans, a fixed grid of six
 * perk tiles, an agreement checkbox and a bottom payment dialog. Tapping a plan with the checkbox
 * ticked stores its price and days and shows the dialog. loadZhi then posts an order with payTag
 * as the pay type. getResult sends the reply to the WeChat path, which builds a PayReq from the
 * parsed fields, or to the Alipay path, which runs PayTask on a worker thread and hands the result
 * map to mHandler on the main thread. The fields strPrice, strDay, payTag and orderInfo carry
 * state between these steps.
 */
package com.video.cherry.act;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.GsonUtil;
import com.cy.applib.utils.LoadingDialog;
import com.cy.applib.utils.SpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.video.cherry.R;
import com.video.cherry.adapter.HJiaoEquityAd;
import com.video.cherry.adapter.HJiaoTagAd;
import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.EquityBean;
import com.video.cherry.bean.PayResultBean;
import com.video.cherry.bean.TagBean;
import com.video.cherry.bean.WxPayBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.utils.ConfigUtil;
import com.video.cherry.view.MyGridView;
import com.video.cherry.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HJiaoPayAct extends BaseAct {
    private MyListView lvEquity;                //会员权益
    private HJiaoEquityAd HJiaoEquityAd;
    /**
     * Plans from the prices response; a row position in lvEquity indexes straight into this list.
     */
    private List<EquityBean.DataBean.PricesBean> liEquity;

    private MyGridView lvTag;
    private HJiaoTagAd HJiaoTagAd;
    private List<TagBean> liTag;

    private TextView txtAgree;                   //协议

    /**
     * getResult uses these tags to tell which request a response belongs to.
     */
    private String TAG_PAY_ZHI_ACT = "TAG_PAY_ZHI_ACT";
    private String TAG_PAY_PRICES_ACT = "TAG_PAY_PRICES_ACT";
    /**
     * Raw order string from the order response; it is set on the main thread before payRunnable's
     * thread starts and reads it.
     */
    private String orderInfo;

    private String strPrice;
    private String strDay;
    private String xieyi;
    private View payView;
    private Dialog payDialog;
    private TextView txtZhifu;
    private TextView txtWechat;
    private TextView txtBack;
    private CheckBox cb;

    /**
     * Pay type sent to the order API; "wechat" selects the WeChat path in getResult, and any other
     * value, null included, goes to the Alipay path.
     */
    private String payTag;
    private LoadingDialog loadingDialog;
    //标签
    private int[] tagIcon = {R.mipmap.bottom_icon1, R.mipmap.bottom_icon2, R.mipmap.bottom_icon3,
            R.mipmap.bottom_icon4, R.mipmap.bottom_icon5, R.mipmap.bottom_icon6};
    /**
     * tagName and tagIcon are paired by index, and both hold six entries to match the loop bound
     * in setData.
     */
    private String[] tagName = {"尊贵标识", "热门推荐", "视频观看", "无线收藏", "会员专享", "无线上传"};


    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there and
     * may show toasts and switch activities after the payment thread reports back.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 is the message code payRunnable uses for the Alipay result.
                case 100:
                    //支付结果
                    PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj, true);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(HJiaoPayAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(HJiaoPayAct.this, HJiaoMainAct.class));
                        // On success, isVip is also saved as "0" before this screen closes.
                        SpUtils.saveConfig("isVip", "0");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(HJiaoPayAct.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HJiaoPayAct.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        lvEquity = (MyListView) findViewById(R.id.lvPay);
        lvTag = (MyGridView) findViewById(R.id.lvTag);
        txtAgree = (TextView) findViewById(R.id.txtAgree);
        cb = (CheckBox) findViewById(R.id.cb_agree);

        txtBack = (TextView) findViewById(R.id.txt_back);
        // The dialog view is inflated once and reused each time the dialog is shown.
        payView = View.inflate(this,R.layout.view_dialog_pay,null);
        // setPayDialog must run after payView is inflated, because it sets that view as the dialog
        // content.
        setPayDialog();
        initListener();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        super.initData();
        liEquity = new ArrayList<>();
        HJiaoEquityAd = new HJiaoEquityAd(this,liEquity);
        lvEquity.setAdapter(HJiaoEquityAd);

        liTag = new ArrayList<>();
        HJiaoTagAd = new HJiaoTagAd(this,liTag);
        lvTag.setAdapter(HJiaoTagAd);
        setData();
        // The static tiles are filled before the plans request goes out, so they appear without
        // waiting for the network.
        loadPricces();

    }
    private void setData(){
        // The fixed bound of 6 relies on both arrays holding six entries; a shorter array would
        // throw ArrayIndexOutOfBoundsException.
        for(int i = 0;i<6;i++){
            TagBean bean = new TagBean();
            bean.setTxt(tagName[i]);
            bean.setUrl(tagIcon[i]);
            liTag.add(bean);
        }
        HJiaoTagAd.refreshView(liTag);
    }

    public void initListener() {
        lvEquity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox gates the purchase: when it is unchecked, only a reminder toast is
                // shown and no price is stored.
                if (cb.isChecked()){
                    strPrice = liEquity.get(position).getPrice();
                    // The day count is turned into a string because the request map only holds
                    // String values.
                    strDay = liEquity.get(position).getDay()+"";
                    payDialog.show();
                }else {
                    ToastUtils.show(HJiaoPayAct.this,"阅读并同意《会员及自动续费服务协议》");
                }


            }
        });

        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HJiaoPayAct.this,HJiaoAgreementAct.class);
                intent.putExtra("title", "充值协议");
                intent.putExtra("type", "pay");
                startActivity(intent);

            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    public void setPayDialog(){
        payDialog = new Dialog(this, R.style.DialogStyle);
        // Anchors the dialog to the bottom of the window; its look comes from the DialogStyle
        // resource.
        payDialog.getWindow().setGravity(Gravity.BOTTOM);
        payDialog.setContentView(payView);
    }

    private void startWechatPay(WxPayBean bean) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        msgApi.registerApp(ConfigUtil.APP_ID_WECHAT);

        PayReq request = new PayReq();
        request.appId = ConfigUtil.APP_ID_WECHAT;
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        // Fixed package value of the WeChat pay request; the other fields are copied from the
        // server's prepay response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();

        msgApi.sendReq(request);
    }

    public void loadZhi(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("money", strPrice);
        map.put("days", strDay);
        map.put("paytype", payTag);
        // The order request combines the tapped plan's price and days with payTag; strPrice and
        // strDay stay null until a plan row has been tapped with the box checked.
        map.put("token", SpUtils.getStringConfig("userToken",""));
        sendRequest(TAG_PAY_ZHI_ACT,ApiUtil.URL_SUBMIT_ORDER,map,NetLinkerMethod.POST);

    }

    public void loadPricces(){
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("token", SpUtils.getStringConfig("userToken",""));
        sendRequest(TAG_PAY_PRICES_ACT,ApiUtil.URL_INDEX_PRICES,map,NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean b, String tag, String json) {
        super.getResult(b, tag, json);
        if (b&&json!=null){
            try {
                if (TAG_PAY_ZHI_ACT.equals(tag)){
                    // The loading dialog is dismissed before parsing, so it closes even if parsing
                    // throws.
                    loadingDialog.dismiss();
                    if ("wechat".equals(payTag)) {
                        jsonWechat(json);
                    } else {
                        jsonZhifu(json);
                    }
                }else if (TAG_PAY_PRICES_ACT.equals(tag)){
                    jsonEuity(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The whole response body is used as the Alipay order string; an empty body starts no payment.
     */
    public void jsonZhifu(String orderInfo){
        //获取订单信息
        this.orderInfo = orderInfo;
        //调用支付宝支付
        if (!TextUtils.isEmpty(orderInfo)) {
            // payV2 blocks until the payment ends, so it runs off the main thread.
            new Thread(payRunnable).start();
        }
    }
    public void jsonWechat(String json) {
        startWechatPay(GsonUtil.toObj(json, WxPayBean.class));
    }

    public void jsonEuity(String json){
        EquityBean bean = GsonUtil.toObj(json,EquityBean.class);
        // Only code 1 fills the plan list and keeps the agreement text in xieyi; otherwise the
        // list stays empty.
        if (bean.getCode()==1){
            liEquity.addAll(bean.getData().getPrices());
            HJiaoEquityAd.refreshView(liEquity);
            xieyi = bean.getData().getXieyi();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay;
    }
    /**
     * 支付宝
     */
    //支付异步线程
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(HJiaoPayAct.this);
            // Passing true lets the SDK show its own loading indicator during payment.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            // The result goes back through mHandler because this code runs on the worker thread,
            // not the UI thread.
            msg.what = 100;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };
}
