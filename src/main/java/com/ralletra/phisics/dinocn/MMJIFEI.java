/*
 * Wraps the singleton Purchase from the billing SDK for the activity. Init must run first: it
 * stores the activity, builds the IAPListener and sets the app info. InitMM initialises the SDK
 * once, and each order method then starts one purchase with a fixed paycode. Results arrive
 * through IAPListener, while the calls here only tell Unity that the request went out.
 */
package com.ralletra.phisics.dinocn;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import mm.purchasesdk.Purchase;

// In-app billing calls made on behalf of the Unity side
public class MMJIFEI {
	
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static final int PRODUCT_NUM = 1;
	
	/**
	 * Each paycode is passed to purchase.order by exactly one order method.
	 */
	private static final String FRUIT_PAYCODE = "30000832154101";
	private static final String LEVELHINT_PAYCODE = "30000832154102";
	private static final String UNLOCK2_PAYCODE = "30000832154103";
	private static final String UNLOCK3_PAYCODE = "30000832154104";
	private static final String BIGHINT_PAYCODE = "30000832154105";
	
	/**
	 * Static and null until Init runs, so every other method depends on Init having been called.
	 */
	public static Purchase purchase;
	
	private IAPListener mListener;
	/**
	 * Set only after purchase.init returns normally; if init throws, the flag stays false and the
	 * next InitMM tries again.
	 */
	private boolean bInit = false;
	private Action_DinoActivity context;
	
	public void Init(Activity activity)
	{
		
		context = (Action_DinoActivity) activity;
		IAPHandler iapHandler = new IAPHandler(activity);
		mListener = new IAPListener(activity, iapHandler);
		
		purchase = Purchase.getInstance();		
		try {
			// A failure here is printed and ignored, and initialisation continues.
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void InitMM()
	{
		try {
			if(!bInit)
			{				
				purchase.init(context, mListener);
				bInit = true;
			}
			else
			{
				// A repeat call does not touch the SDK and sends Unity onInitFinish with code 100,
				// the same message IAPListener uses for real results.
				UnityPlayer.UnitySendMessage("MMObj","onInitFinish",String.valueOf(100));
			}
			
		} catch (Exception e) {
			e.printStackTrace();	

		}
	}
	
	public void OrderFruit()
	{
		// onSendBuyFinish is sent once order returns; the final outcome reaches Unity separately
		// through IAPListener.onBillingFinish.
		purchase.order(context, FRUIT_PAYCODE, mListener);
		UnityPlayer.UnitySendMessage("MMObj","onSendBuyFinish","");
	}
	
	public void LevelHint()
	{
		purchase.order(context, LEVELHINT_PAYCODE, mListener);
		UnityPlayer.UnitySendMessage("MMObj","onSendBuyFinish","");
	}
	
	public void Unlock2()
	{
		purchase.order(context, UNLOCK2_PAYCODE, mListener);
		UnityPlayer.UnitySendMessage("MMObj","onSendBuyFinish","");
	}
	
	public void Unlock3()
	{
		purchase.order(context, UNLOCK3_PAYCODE, mListener);
		UnityPlayer.UnitySendMessage("MMObj","onSendBuyFinish","");
	}
	
	public void BigHint()
	{
		purchase.order(context, BIGHINT_PAYCODE, mListener);
		UnityPlayer.UnitySendMessage("MMObj","onSendBuyFinish","");
	}
}
