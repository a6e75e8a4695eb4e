/*
 * Bridges a Unity game to Android by posting each request from Unity as a Message whose "STATE"
 * int is read by the static mHandler. The handler is built in onCreate and acts on the thread that
 * ran onCreate: it closes the activity, opens the store page, shares the game, or passes billing
 * work to MMJIFEI. Every public posting method dereferences mHandler, so onCreate must have run
 * before any of them is called. Each billing request is split in two: an Order/Init method queues
 * the STATE, and the matching Deal method does the work when that STATE is handled.
 */
package com.ralletra.phisics.dinocn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;

public class Action_DinoActivity extends UnityPlayerActivity {
	
	/**
	 * Threshold the incremented not-shown counter must reach in gameAdExec before an install is
	 * tried.
	 */
	private static final int GAMEAD_SHOW_FREQ = 6;
	
	private Display display;
	private int currentpos = -1;
	
	private RelativeLayout relout = null;
	private LinearLayout layout = null;
	private ProgressDialog mProgressDialog;
	private SharedPreferences mBaseSettings;
	
	/**
	 * Width scale against a 480 px baseline, for example 1.5 on a 720 px wide display.
	 */
	private double mHbili;
	
	private MMJIFEI mJifei;
	
	/**
	 * Static, so it is shared by all instances and replaced each time onCreate runs; it is null
	 * before the first onCreate.
	 */
	public static Handler mHandler;

	/**
	 * Score is not used; the store page opens only once the handler processes STATE 6, and the
	 * method returns true regardless.
	 */
	public boolean StartRateDlg(int Score)
	{
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 6);
		msg.setData(b);
		mHandler.sendMessage(msg);
		return true;
	}
	
	/**
	 * Any exception from startActivity is swallowed, for example when no app handles the market
	 * URI, so the call then does nothing.
	 */
	private void appStartRateActivity() {
		String url = "market://details?id=" + getPackageName();
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			startActivity(i);
		} catch (Exception ignored) {}
	}
	
	/**
	 * Queues STATE 3, which makes the handler finish the activity.
	 */
	public void adsplashActivty() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 3);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	public void gaShowMoreGame() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 4);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Queues STATE 7, which the handler answers with startShareActivity.
	 */
	public void ShareApp() {
		Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 7);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Sends plain text with a store link built from the package name, wrapped in a chooser so the
	 * user picks the target app.
	 */
	private void startShareActivity() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Share Game");
		intent.putExtra(Intent.EXTRA_TEXT,
				"I enjoy this game 'Feed Me', " + "https://market.android.com/details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, "Complete action using"));
	}
	
	private void gaDealShowMoreGame() {
		
	}
	

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// Keeps the display awake while this window is visible.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	 display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	
    	// Dividing by 480.0 forces double arithmetic; dividing by 480 would truncate 720 to 1.
    	mHbili = display.getWidth() / 480.0;
    	
    	// The billing helper is created and initialised before the handler exists, and Init needs
    	// this activity to be an Action_DinoActivity.
    	mJifei = new MMJIFEI();
    	mJifei.Init(this);
    	// Created without an explicit Looper, so it binds to the looper of the thread running
    	// onCreate; the posting methods below may be called from other threads.
    	mHandler = new Handler(){  
            
            @Override  
            public void handleMessage(Message msg) {  
                // Requests posted from the Unity side are handled here on the UI thread
                int state = msg.getData().getInt("STATE");
                
                // STATE 3 and 5 close the activity, 6 opens the rate page, 7 shares the game,
                // 10 initialises billing, and 11 to 15 each start one purchase. Any other value
                // matches no case and the message is dropped.
                switch (state) {
					case 3 :
						finish();
						break ;
					case 5 :
						finish();
						break ;
					case 6 :
						appStartRateActivity();
						break ;
					case 7 :
						startShareActivity();
						break ;
		            case 10 :
		            	DealInitJIfei();
		            	break ;
		            
		            case 11 :
		            	DealOrderFruit();
		            	break ;
		            	
		            case 12 :
		            	DealOrderLevelHint();
		            	break ;
		            case 13 :
		            	DealOrderUnlock2();
		            	break ;
		            case 14 :
		            	DealOrderUnlock3();
		            	break ;
		            case 15 :
		            	DealOrderBigHint();
		            	break ;	
				}
                
                
            }  
        };
    }
    
    
    
    
      
    /**
     * The ad position travels in the bundle under "DISPLAY" next to STATE 1.
     */
    public void StartAd(int pos)
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 1);
		b.putInt("DISPLAY",pos);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    /**
     * Queues STATE 10, so the handler runs DealInitJIfei and then MMJIFEI.InitMM; a repeat call
     * only makes InitMM report code 100 to Unity.
     */
    public void InitJiFei()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 10);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void DealInitJIfei()
    {
    	mJifei.InitMM();
    }
    
    /**
     * Each of the five Order methods queues its own STATE from 11 to 15, and the handler calls the
     * matching Deal method, which starts one MMJIFEI purchase.
     */
    public void OrderFruit ()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 11);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void DealOrderFruit ()
    {
    	mJifei.OrderFruit();
    }
    
    public void OrderLevelHint ()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 12);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void DealOrderLevelHint ()
    {
    	mJifei.LevelHint();
    }
    
    public void OrderUnlock2 ()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 13);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void DealOrderUnlock2 ()
    {
    	mJifei.Unlock2();
    }
    
    public void OrderUnlock3 ()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 14);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void DealOrderUnlock3 ()
    {
    	mJifei.Unlock3();
    }
    
    public void OrderBigHint ()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 15);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void DealOrderBigHint ()
    {
    	mJifei.BigHint();
    }
    
    public void EndAd()
    {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 2);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    public void StartGameAd () {
    	Message msg = mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 8);
		msg.setData(b);
		mHandler.sendMessage(msg);
    }
    
    /**
     * Loads the counter, adds one, and tries an install once the threshold is reached, resetting
     * to 0 only on success; for example, a stored 5 becomes 6, so an install is tried and, if it
     * fails, 6 is stored and the next call tries again at 7.
     */
    private void gameAdExec() {

    	int notShowCounter = gameAdGetNotShowCounter();
    	notShowCounter++;
    	
    	if (notShowCounter >= GAMEAD_SHOW_FREQ) {
    		if (gameAdInstall())
    			notShowCounter = 0;
    	}
    	
    	gameAdUpdateNotShowCounter(notShowCounter);
    }
    
    private boolean gameAdInstall() {
		return false;
    }

    private void gameAdShow() {
    	
    }
    
    private void gameAdUpdateNotShowCounter(int value) {

    }

    private int gameAdGetNotShowCounter() {
    	return 1;
    }


    /**
     * Creates the dialog lazily on first use and reuses it afterwards, and the isShowing check
     * avoids calling show twice.
     */
    private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Public because IAPListener calls it after query and unsubscribe results; the null check
	 * covers a dialog that was never created.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
