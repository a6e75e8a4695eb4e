// Stand-in for the billing library's Purchase (a billing service, not rebuilt here). It prints one
// line per call, and like the real service answers through the main looper after the call has
// returned: init succeeds, and every order is answered unpaid, as no payment can be taken here.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {

	private static final int INIT_OK = 100;
	private static final int ORDER_NOT_PAID = 401;

	private static Purchase instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		System.out.println("[Purchase] setAppInfo " + appId);
	}

	public void init(Context context, final OnPurchaseListener listener) {
		System.out.println("[Purchase] init");
		mainHandler.post(() -> listener.onInitFinish(INIT_OK));
	}

	public void order(Context context, String paycode, final OnPurchaseListener listener) {
		System.out.println("[Purchase] order " + paycode);
		mainHandler.post(() -> listener.onBillingFinish(ORDER_NOT_PAID, new HashMap<String, String>()));
	}

	public static String getReason(int code) {
		switch (code) {
			case INIT_OK:
				return "init succeeded";
			case 101:
				return "query succeeded";
			case 102:
				return "order paid";
			case 104:
				return "order authorised";
			case ORDER_NOT_PAID:
				return "order not paid";
			default:
				return "unknown status " + code;
		}
	}
}
