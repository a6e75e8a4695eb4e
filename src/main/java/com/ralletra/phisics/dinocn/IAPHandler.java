/*
 * Shows the billing library's init result, passed as a String in msg.obj, as a long toast on the
 * given activity, and ignores every other message.
 */
package com.ralletra.phisics.dinocn;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the billing results that IAPListener hands over to the player.
 */
public class IAPHandler extends Handler {
	/**
	 * Senders must set msg.what to this code for handleMessage to show the toast.
	 */
	public static final int INIT_FINISH = 10000;

	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj carries the readable init result
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
		}
	}
}
