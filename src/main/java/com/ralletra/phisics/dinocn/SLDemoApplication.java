/*
 * Holds process-wide static state for the current play session, a mode Integer and a
 * GamePlaySessionStatus, through package-level getters and setters. Both values are null until
 * set, and onTerminate resets them to null. The static fields are shared by every caller in the
 * process.
 */
package com.ralletra.phisics.dinocn;

import android.app.Application;
import android.content.SharedPreferences;

public class SLDemoApplication extends Application {

	static final String EXTRA_MODE = "extraMode";
	
	private static SharedPreferences mBaseSettings;
	private static String mAdPid = "";

	static enum GamePlaySessionStatus {
		/**
		 * challenger mode session
		 */
		CHALLENGE,
		/**
		 * no session
		 */
		NONE, 
		/**
		 * normal session mode
		 */
		NORMAL
	}
	
	static private Integer _gamePlaySessionMode;
	
	/**
	 * @return null when there is no play session
	 */
	static Integer getGamePlaySessionMode() {
		return _gamePlaySessionMode;
	}
	
	static GamePlaySessionStatus getGamePlaySessionStatus() {
		return _gamePlaySessionStatus;
	}
	
	static void setGamePlaySessionMode(Integer mode) {
		_gamePlaySessionMode = mode;
	}

	static void setGamePlaySessionStatus(GamePlaySessionStatus status) {
		_gamePlaySessionStatus = status;
	}
	
	/**
	 * Null until setGamePlaySessionStatus is called.
	 */
	static private GamePlaySessionStatus _gamePlaySessionStatus;

	/**
	 * True for CHALLENGE, NONE and also null, because only NORMAL makes the inequality false.
	 */
	private boolean policy2() {
		return (_gamePlaySessionStatus != GamePlaySessionStatus.NORMAL);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	public static void exit() {
		
	}

	@Override
	public void onTerminate() {
		super.onTerminate();	// -- not usually used unless emulating the app!
		
		// Clearing both fields makes the getters report no session again.
		_gamePlaySessionMode = null;
		_gamePlaySessionStatus = null;
	}
	
	/**
	 * Returns mAdPid, which no code in this class reassigns after its initialiser.
	 */
	public static String getCurrentAdPid() {
		return mAdPid;
	}
	
}
