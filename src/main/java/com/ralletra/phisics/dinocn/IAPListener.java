/*
 * Receives callbacks from the billing SDK, writes results to the log and to toasts, and forwards
 * outcomes to the Unity object "MMObj". Init results also go to IAPHandler as message INIT_FINISH.
 * Query and unsubscribe results close the progress dialog of the Action_DinoActivity passed in.
 */
package com.ralletra.phisics.dinocn;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "IAPListener";
    private Action_DinoActivity context;
    private IAPHandler iapHandler;

	/**
	 * The context must be an Action_DinoActivity; any other Context throws ClassCastException
	 * here.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (Action_DinoActivity) context;
		this.iapHandler = iapHandler;
	}	

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		
		iapHandler.obtainMessage(10001);

		String result = "billing finish, status code = " + code + "  购买结果："
				+ Purchase.getReason(code);
		Log.d(TAG, result);
		
		Toast.makeText(context, result, Toast.LENGTH_LONG).show();
		// Stays empty on failure, so Unity's onBuyFinishFail receives an empty string as its
		// argument.
		String tradeID = "";

		Log.d(TAG, "ORDER_OK Code=102 AUTH_OK Code=104");
		
		// Only codes 102 and 104 count as success; every other code reports failure to Unity.
		if(code != 102 &&  code != 104)
		{
			Log.d(TAG, "Send Unity Fail,ID=" + tradeID);
			UnityPlayer.UnitySendMessage("MMObj","onBuyFinishFail",tradeID);
		}
		else
		{
			// The success path reads "TradeID" from the result map, so arg1 must be non-null here.
			tradeID = (String) arg1.get("TradeID");
			Log.d(TAG, "Send Unity Success,ID=" + tradeID);
			UnityPlayer.UnitySendMessage("MMObj","onBuyFinishSucces",tradeID);
		}

	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code + "  初始化结果："
				+ Purchase.getReason(code));

		// The readable init result goes to iapHandler as message INIT_FINISH, while Unity receives
		// the raw code as a string.
		Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
		message.obj = "初始化结果：" + Purchase.getReason(code);
		
		message.sendToTarget();
		
		UnityPlayer.UnitySendMessage("MMObj","onInitFinish",String.valueOf(code));
		
	}

	/**
	 * 查询结果通知接口
	 */
	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Code 101 is the purchased case; its message gets each of LeftDay, OrderId and Paycode
		// appended when that value is non-blank.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0) {
				result += ",剩余时间 ： " + leftday;
			}
			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0) {
				result += ",OrderID ： " + orderID;
			}
			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0) {
				result += ",Paycode:" + paycode;
			}
		}
		
		System.out.println(result);
		
		context.dismissProgressDialog();

	}

	/**
	 * 退订结果通知接口
	 */
	@Override
	public void onUnsubscribeFinish(int code) {

		// The readable text for code comes from Purchase.getReason.
		String result = "退订结果：" + Purchase.getReason(code);
		
		System.out.println(result);
		
		context.dismissProgressDialog();
	}
}
