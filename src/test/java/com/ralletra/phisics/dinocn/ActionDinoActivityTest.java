/*
 * Robolectric tests of Action_DinoActivity that read its effects from what the Unity player and
 * billing stubs print. System.out is redirected into a buffer before each launch, and idleAndRead
 * runs the main looper and returns, then clears, everything printed so far. The billing stub
 * answers by posting to the main looper, so a call's callbacks print only after idleAndRead. For
 * that reason each test first drains the launch output and then checks one step. Toasts, started
 * intents and finishing are read through Robolectric's shadows.
 */
package com.ralletra.phisics.dinocn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionDinoActivityTest {

	/**
	 * Kept so that restoreConsole can put the real stream back for whatever runs next.
	 */
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private Action_DinoActivity activity;

	@Before
	public void launch() {
		// Redirected before the activity is built, so lines printed during launch land in the
		// buffer; autoflush makes each println reach it at once.
		System.setOut(new PrintStream(printed, true));
		activity = Robolectric.buildActivity(Action_DinoActivity.class).setup().get();
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/**
	 * Runs every queued main-looper task first, so posted billing answers have printed; resetting
	 * the buffer makes the next call return only new lines.
	 */
	private String idleAndRead() {
		shadowOf(Looper.getMainLooper()).idle();
		String text = printed.toString();
		printed.reset();
		return text;
	}

	@Test
	public void startCreatesApplicationKeepsScreenOnAndSetsBillingUp() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof SLDemoApplication);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Launching the activity is enough to hand the app info to the billing library.
		assertTrue(idleAndRead().contains("[Purchase] setAppInfo YOUR_MM_APP_ID"));
	}

	@Test
	public void initShowsResultAndReportsToUnityThenRepeatsAtOnce() {
		// Drops the launch output, so the checks below see only what InitJiFei causes.
		idleAndRead();
		activity.InitJiFei();
		String first = idleAndRead();
		assertTrue(first.contains("[Purchase] init"));
		assertTrue(first.contains("[Unity] MMObj.onInitFinish(100)"));
		// The toast text is the fixed prefix followed by the stub's reason for code 100.
		assertEquals("初始化结果：" + Purchase.getReason(100), ShadowToast.getTextOfLatestToast());

		// A second init must report to Unity straight away without calling the billing library's
		// init again, so the output is exactly the one Unity line.
		activity.InitJiFei();
		assertEquals("[Unity] MMObj.onInitFinish(100)", idleAndRead().trim());
	}

	@Test
	public void eachOrderSendsItsPaycodeAndIsAnsweredUnpaid() throws Exception {
		// Pairs of public order method and the paycode each must pass to the billing library; the
		// methods are called by reflection through their names.
		String[][] orders = {{"OrderFruit", "30000832154101"}, {"OrderLevelHint", "30000832154102"},
				{"OrderUnlock2", "30000832154103"}, {"OrderUnlock3", "30000832154104"},
				{"OrderBigHint", "30000832154105"}};
		idleAndRead();
		for (String[] order : orders) {
			Action_DinoActivity.class.getMethod(order[0]).invoke(activity);
			// The order matters: the order request and onSendBuyFinish print during the call, and
			// the stub's unpaid answer, code 401, prints onBuyFinishFail only after the looper
			// runs.
			assertEquals(order[0], "[Purchase] order " + order[1] + "\n[Unity] MMObj.onSendBuyFinish()\n"
					+ "[Unity] MMObj.onBuyFinishFail()\n", idleAndRead());
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("billing finish"));
		}
	}

	@Test
	public void paidOrderSendsTradeIdToUnity() {
		// Test-only billing answer: paid, with a trade id.
		MMJIFEI.purchase = new Purchase() {
			@Override
			public void order(Context context, String paycode, OnPurchaseListener listener) {
				HashMap<String, String> result = new HashMap<>();
				result.put("TradeID", "T-" + paycode);
				// Posted rather than called directly, so the answer comes after order returns, as
				// the stub's does.
				new Handler(Looper.getMainLooper()).post(() -> listener.onBillingFinish(102, result));
			}
		};
		idleAndRead();
		activity.OrderUnlock2();
		assertEquals("[Unity] MMObj.onSendBuyFinish()\n[Unity] MMObj.onBuyFinishSucces(T-30000832154103)\n",
				idleAndRead());
	}

	@Test
	public void closeStatesFinishTheActivity() {
		// adsplashActivty must leave the activity finishing once the looper has run.
		activity.adsplashActivty();
		idleAndRead();
		assertTrue(activity.isFinishing());

		Action_DinoActivity other = Robolectric.buildActivity(Action_DinoActivity.class).setup().get();
		// mHandler is static and taken from the class; a message whose data holds STATE 5 must
		// finish other, the activity built last.
		Message msg = Action_DinoActivity.mHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("STATE", 5);
		msg.setData(b);
		msg.sendToTarget();
		idleAndRead();
		assertTrue(other.isFinishing());
	}

	@Test
	public void rateOpensTheMarketPageOfThisPackage() {
		activity.StartRateDlg(120);
		idleAndRead();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rating intent opens the market page of this app's own package.
		assertEquals("market://details?id=com.ralletra.phisics.dinocn", rate.getDataString());
	}

	@Test
	public void shareStartsAChooserWithTheShareText() {
		activity.ShareApp();
		idleAndRead();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralletra.phisics.dinocn"));
	}

	@Test
	public void queryAndUnsubscribeResultsArePrinted() {
		// The listener is driven directly, without the billing stub, to check the text it prints
		// for query and unsubscribe results.
		IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
		idleAndRead();
		HashMap<String, String> fields = new HashMap<>();
		fields.put("LeftDay", "30");
		fields.put("OrderId", "O7");
		fields.put("Paycode", "30000832154101");
		listener.onQueryFinish(101, fields);
		// Code 101 with LeftDay 30, OrderId O7 and Paycode present prints all three after the
		// success text.
		assertEquals("查询成功,该商品已购买,剩余时间 ： 30,OrderID ： O7,Paycode:30000832154101", idleAndRead().trim());

		// A LeftDay of one space, with no OrderId and no Paycode, must leave only the success
		// text.
		fields.put("LeftDay", " ");
		fields.remove("OrderId");
		fields.remove("Paycode");
		listener.onQueryFinish(101, fields);
		assertEquals("查询成功,该商品已购买", idleAndRead().trim());

		// Any other code, even with a null map, prints the query prefix and the stub's reason,
		// here for 401.
		listener.onQueryFinish(401, null);
		assertEquals("查询结果：" + Purchase.getReason(401), idleAndRead().trim());

		listener.onUnsubscribeFinish(100);
		assertEquals("退订结果：" + Purchase.getReason(100), idleAndRead().trim());
	}

	@Test
	public void terminateClearsPlaySessionState() {
		SLDemoApplication app = (SLDemoApplication) RuntimeEnvironment.getApplication();
		// Static session state is set first so that onTerminate has something to clear; afterwards
		// the ad pid must be an empty string, not null.
		SLDemoApplication.setGamePlaySessionMode(1);
		SLDemoApplication.setGamePlaySessionStatus(SLDemoApplication.GamePlaySessionStatus.NORMAL);
		assertEquals(Integer.valueOf(1), SLDemoApplication.getGamePlaySessionMode());
		assertEquals(SLDemoApplication.GamePlaySessionStatus.NORMAL, SLDemoApplication.getGamePlaySessionStatus());
		app.onTerminate();
		assertNull(SLDemoApplication.getGamePlaySessionMode());
		assertNull(SLDemoApplication.getGamePlaySessionStatus());
		assertEquals("", SLDemoApplication.getCurrentAdPid());
	}
}
