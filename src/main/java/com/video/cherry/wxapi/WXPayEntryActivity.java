/*
 * Runs a membership purchase screen that loads price plans and payment methods from the server and
 * lets the user buy a plan. The user first ticks the agreement box, then taps a plan and picks a
 * payment type in a bottom dialog, which submits an order. Every network reply comes back through
 * getResult, which tells the requests apart by their tag strings. The submit reply goes to one of
 * three paths, chosen by payTag: WeChat SDK payment, a browser H5 page, or an Alipay PayTask run
 * on a worker thread. Results come back through onResp (WeChat intents passed in by onNewIntent),
 * through mHandler message 100 (Alipay), or through onResume polling the H5 order id saved under
 * "orderIdH5".
 */
package com.video.cherry.wxapi;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.cy.applib.net.NetLinkerMethod;
import com.cy.applib.utils.GsonUtil;
import com.cy.applib.utils.LoadingDialog;
import com.cy.applib.utils.SpUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.video.cherry.R;
import com.video.cherry.act.HJiaoAgreementAct;
import com.video.cherry.act.HJiaoMainAct;
import com.video.cherry.adapter.HJiaoEquityAd;
import com.video.cherry.adapter.HJiaoPayTypeAd;
import com.video.cherry.adapter.HJiaoTagAd;
import com.video.cherry.base.BaseAct;
import com.video.cherry.bean.EquityBean;
import com.video.cherry.bean.H5PayBean;
import com.video.cherry.bean.OrderStatusBean;
import com.video.cherry.bean.PayResultBean;
import com.video.cherry.bean.PayTypeBean;
import com.video.cherry.bean.TagBean;
import com.video.cherry.bean.WxPayBean;
import com.video.cherry.utils.ApiUtil;
import com.video.cherry.view.MyGridView;
import com.video.cherry.view.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WXPayEntryActivity extends BaseAct implements IWXAPIEventHandler {

	/**
	 * Created in initView with no app id; startWechatPay registers it with the app id taken from
	 * each order reply.
	 */
	private IWXAPI api;
	private TextView txtWechat, txtZhifu, txtAgree, txtBack;
	private MyListView lvEquity;
	private MyGridView lvTag;
	private HJiaoEquityAd HJiaoEquityAd;
	private HJiaoPayTypeAd HJiaoPayTypeAd;
	private HJiaoTagAd HJiaoTagAd;
	/**
	 * Adapter positions map straight onto these lists, so click handlers index them with the
	 * clicked position.
	 */
	private List<EquityBean.DataBean.PricesBean> liEquity;
	private List<PayTypeBean.DataBean> liPayType;
	private List<TagBean> liTag;
	/**
	 * Type string of the payment method picked last; getResult uses it to choose how to parse the
	 * submit-order reply.
	 */
	private String payTag;
	private View payView;
	private Dialog payDialog;
	private ListView lvPay;
	private CheckBox cb;
	/**
	 * orderInfo holds the raw submit reply handed to Alipay; orderIdH5 is the H5 order id that is
	 * also saved in config.
	 */
	private String orderInfo, orderIdH5;
	/**
	 * Read from the launch intent; decides whether startToNext only closes this screen or opens
	 * the main activity.
	 */
	private boolean isFinish;
	/**
	 * strPrice and strDay are captured when a plan is tapped and sent by loadZhi.
	 */
	private String xieyi, strDay, strPrice;
	/**
	 * These tags label requests so getResult can tell the replies apart, so each value must be
	 * distinct.
	 */
	private String TAG_PAY_TYPE = "TAG_PAY_TYPE";
	private String TAG_PAY_ZHI_ACT = "TAG_PAY_ZHI_ACT";
	private String TAG_PAY_PRICES_ACT = "TAG_PAY_PRICES_ACT";
	private String TAG_PAY_H5_STATUS_ACT = "TAG_PAY_H5_STATUS_ACT";
	private LoadingDialog loadingDialog;
	/**
	 * Parallel to tagName: setData reads both arrays by the same index, so both need the same
	 * length.
	 */
	private int[] tagIcon = new int[]{R.mipmap.bottom_icon1, R.mipmap.bottom_icon2, R.mipmap.bottom_icon3,
			R.mipmap.bottom_icon4, R.mipmap.bottom_icon5,R.mipmap.bottom_icon6};
	private String[] tagName = new String[]{"尊贵标识", "热门推荐", "视频观看","无线收藏", "会员专享","无线上传"};

	@Override
	protected void initView() {
		super.initView();
		// Defaults to false, so after a successful payment the main activity is opened.
		isFinish = getIntent().getBooleanExtra("isFinish", false);
		lvEquity = findViewById(R.id.lvPay);
		lvTag = findViewById(R.id.lvTag);
		txtAgree = findViewById(R.id.txtAgree);
		cb = findViewById(R.id.cb_agree);
		txtBack = findViewById(R.id.txt_back);

		payView = View.inflate(this, R.layout.view_dialog_pay, null);
		payDialog = new Dialog(this, R.style.DialogStyle);
		payView = View.inflate(this, R.layout.view_dialog_pay, null);
		// lvPay lives inside payView, which becomes the dialog content only when setPayDialog
		// runs.
		lvPay = payView.findViewById(R.id.lv_pay);

		initListener();
		loadingDialog = new LoadingDialog(this);
		api = WXAPIFactory.createWXAPI(this, null);
		// Clears any saved H5 order id so onResume polls only an order placed from this screen.
		SpUtils.saveConfig("orderIdH5", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After the user comes back from the browser, a non-empty saved id starts a status check
		// for that H5 order.
		orderIdH5 = SpUtils.getStringConfig("orderIdH5", "");
		if (!TextUtils.isEmpty(orderIdH5)) {
			loadOrderStatus();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		//Equity
		liEquity = new ArrayList<>();
		HJiaoEquityAd = new HJiaoEquityAd(this, liEquity);
		lvEquity.setAdapter(HJiaoEquityAd);
		//Tag
		liTag = new ArrayList<>();
		HJiaoTagAd = new HJiaoTagAd(this, liTag);
		lvTag.setAdapter(HJiaoTagAd);
		//PayType
		liPayType = new ArrayList<>();
		HJiaoPayTypeAd = new HJiaoPayTypeAd(this, liPayType);
		lvPay.setAdapter(HJiaoPayTypeAd);

		// Tags are filled locally; prices and pay types arrive later through getResult.
		setData();
		loadPricces();
		loadPayType();
	}

	private void setData() {
		// The bound of 6 matches both arrays; adding a tag means changing the arrays and this
		// bound together.
		for (int i = 0; i < 6; i++) {
			TagBean tagBean = new TagBean();
			tagBean.setTxt(tagName[i]);
			tagBean.setUrl(tagIcon[i]);
			liTag.add(tagBean);
		}
		HJiaoTagAd.refreshView(liTag);
	}

	public void initListener() {
		lvEquity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without the agreement box ticked, tapping a plan only shows a toast and never
				// opens the payment dialog.
				if (cb.isChecked()) {
					strPrice = liEquity.get(position).getPrice();
					// The day count is turned into a string by concatenation, for example 30
					// becomes "30".
					strDay = liEquity.get(position).getDay() + "";
					setPayDialog();
				} else
					ToastUtils.show(WXPayEntryActivity.this, "阅读并同意《会员及自动续费服务协议》");
			}
		});
		txtAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WXPayEntryActivity.this, HJiaoAgreementAct.class);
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

	public void setPayDialog() {
		payDialog.setContentView(payView);
		payDialog.show();
		// The window is adjusted after show(); width is set to the display width and gravity to
		// the bottom, so it looks like a full-width bottom sheet.
		Window dialogWindow = payDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();
		p.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(p);

		// The listener is reset each time the dialog opens, replacing the previous one.
		lvPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PayTypeBean.DataBean dataBean = liPayType.get(position);
				payTag = dataBean.getType();
				loadZhi();
			}
		});
	}

	private void startWechatPay(WxPayBean wxPayBean) {
		// The app is registered with the server-supplied app id before sendReq, so the id matches
		// the signed order fields.
		api.registerApp(wxPayBean.getAppid());
		PayReq request = new PayReq();
		request.appId = wxPayBean.getAppid();
		request.partnerId = wxPayBean.getPartnerid();
		request.prepayId = wxPayBean.getPrepayid();
		// A fixed package value that the WeChat SDK's app-payment request uses.
		request.packageValue = "Sign=WXPay";
		request.nonceStr = wxPayBean.getNoncestr();
		request.timeStamp = wxPayBean.getTimestamp();
		request.sign = wxPayBean.getSign();
		api.sendReq(request);
	}

	public void loadZhi() {
		// LinkedHashMap keeps the parameters in insertion order.
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
		hashMap.put("money", strPrice);
		hashMap.put("days", strDay);
		hashMap.put("paytype", payTag);
		// If no token is saved, an empty string is sent.
		hashMap.put("token", SpUtils.getStringConfig("userToken", ""));
		sendRequest(TAG_PAY_ZHI_ACT, ApiUtil.URL_SUBMIT_ORDER, hashMap, NetLinkerMethod.POST);
	}

	public void loadPayType() {
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
		sendRequest(TAG_PAY_TYPE, ApiUtil.URL_USER_PAY, hashMap, NetLinkerMethod.GET);
	}

	public void loadPricces() {
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
		hashMap.put("token", SpUtils.getStringConfig("userToken", ""));
		sendRequest(TAG_PAY_PRICES_ACT, ApiUtil.URL_INDEX_PRICES, hashMap, NetLinkerMethod.POST);
	}

	public void loadOrderStatus() {
		LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
		hashMap.put("orderId", orderIdH5);
		hashMap.put("token", SpUtils.getStringConfig("userToken", ""));
		sendRequest(TAG_PAY_H5_STATUS_ACT, ApiUtil.URL_USER_ORDER_STATUS, hashMap, NetLinkerMethod.POST);
	}


	@Override
	public void getResult(boolean isSuccess, String tag, String response) {
		super.getResult(isSuccess, tag, response);
		// Failed or null replies are dropped without any message to the user.
		if (!isSuccess || response == null)
			return;
		try {
			// Both dialogs close first; any payTag other than "wechat" or "h5pay" treats the reply
			// as an Alipay order string.
			if (TAG_PAY_ZHI_ACT.equals(tag)) {
				loadingDialog.dismiss();
				payDialog.dismiss();
				if ("wechat".equals(payTag))
					jsonWechat(response);
				else if ("h5pay".equals(payTag))
					jsonH5Pay(response);
				else
					jsonZhifu(response);
			} else if (TAG_PAY_PRICES_ACT.equals(tag))
				jsonEuity(response);
			else if (TAG_PAY_H5_STATUS_ACT.equals(tag))
				jsonH5Status(response);
			else if (TAG_PAY_TYPE.equals(tag))
				jsonPayType(response);
		} catch (Exception e) {
			// Parse errors are caught here; only a failed order submission shows a toast.
			e.printStackTrace();
			if (TAG_PAY_ZHI_ACT.equals(tag))
				Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void jsonPayType(String response) {
		PayTypeBean payTypeBean = GsonUtil.toObj(response, PayTypeBean.class);
		// Code 1 marks success; the returned methods are appended to the existing list.
		if (payTypeBean.getCode() == 1) {
			liPayType.addAll(payTypeBean.getData());
			HJiaoPayTypeAd.refreshView(liPayType);
		}
	}

	public void jsonZhifu(String response) {
		// The whole reply body is used as-is as the Alipay order string.
		orderInfo = response;
		if (!TextUtils.isEmpty(orderInfo)) {
			// payV2 blocks until the Alipay flow returns, so it runs on its own thread, and the
			// result goes back through mHandler.
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	public void jsonH5Status(String response) {
		OrderStatusBean orderStatusBean = GsonUtil.toObj(response, OrderStatusBean.class);
		// Only the status "paid" counts as success; any other status shows a failure toast.
		if ("paid".equals(orderStatusBean.getData().getStatus())) {
			Toast.makeText(WXPayEntryActivity.this, "支付成功", 0).show();
			startToNext();
			SpUtils.saveConfig("isVip", "0");
			finish();
		} else {
			Toast.makeText(WXPayEntryActivity.this, "支付失败", 0).show();
		}
	}

	public void startToNext() {
		if (isFinish)
			finish();
		else {
			Intent intent = new Intent(WXPayEntryActivity.this, HJiaoMainAct.class);
			startActivity(intent);
		}
	}

	public void jsonH5Pay(String response) {
		H5PayBean h5PayBean = GsonUtil.toObj(response, H5PayBean.class);
		// The order id is saved before the browser opens, so onResume can poll it when the user
		// returns.
		orderIdH5 = h5PayBean.getData().getOrderId();
		SpUtils.saveConfig("orderIdH5", orderIdH5);
		openH5Pay(h5PayBean.getData().getUrl());
	}

	public void jsonWechat(String response) {
		WxPayBean wxPayBean = GsonUtil.toObj(response, WxPayBean.class);
		startWechatPay(wxPayBean);
	}

	public void jsonEuity(String response) {
		EquityBean equityBean = GsonUtil.toObj(response, EquityBean.class);
		if (equityBean.getCode() == 1) {
			liEquity.addAll(equityBean.getData().getPrices());
			HJiaoEquityAd.refreshView(liEquity);
			// Stores the agreement text that comes with the prices.
			xieyi = equityBean.getData().getXieyi();
		}
	}

	/**
	 * Receives the Alipay result posted by payRunnable with what = 100, so the UI updates run on
	 * the handler's thread rather than the worker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100: {
					PayResultBean payResultBean = new PayResultBean((Map<String, String>) msg.obj, true);
					String resultStatus = payResultBean.getResultStatus();
					// "9000" 代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						startToNext();
						SpUtils.saveConfig("isVip", "0");
						finish();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// "8000" 代表支付结果确认中
						Toast.makeText(WXPayEntryActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值视为支付失败
						Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	};

	Runnable payRunnable = new Runnable() {
		@Override
		public void run() {
			PayTask alipay = new PayTask(WXPayEntryActivity.this);
			// The result map is wrapped in a Message with the same code (100) that mHandler
			// checks.
			Map<String, String> result = alipay.payV2(orderInfo, true);
			Message msg = new Message();
			msg.what = 100;
			msg.obj = result;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only payment responses are handled; errCode 0 is the SDK's success code and -2 is a user
		// cancel.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (baseResp.errCode == 0) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				startToNext();
				SpUtils.saveConfig("isVip", "0");
				finish();
			} else if (baseResp.errCode == -2) {
				Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current; handleIntent parses the WeChat callback and calls
		// onResp on this activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}


	public void openH5Pay(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		// resolveActivity returns null when no app can open the URL, and then nothing is launched.
		if (intent.resolveActivity(getPackageManager()) != null) {
			ComponentName componentName = intent.resolveActivity(getPackageManager());
			Log.e("TAG--->请选择浏览器", "componentName = " + componentName.getClassName());
			// The chooser lets the user pick which browser opens the H5 payment page.
			startActivity(Intent.createChooser(intent, "请选择浏览器"));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_pay;
	}
}
