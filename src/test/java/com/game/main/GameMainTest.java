/*
 * Robolectric tests that launch GameMain against a local GameServer and the payment SDK stub and
 * follow login, purchase, lost-order, delivery, exit and restart flows, reading outcomes from
 * preferences, the server's events and orders, bridge logs, dialogs and toasts. Replies arrive
 * from worker threads or the main looper, so checks poll with waitFor. Server and SDK stub are
 * static singletons, so counts are compared with values read at each test's start.
 */
package com.game.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.play.sdk.Configure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xy.utils.SpUtils;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class GameMainTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final MiCommplatform mi = MiCommplatform.getInstance();
    private GameServer server;
    private ActivityController<GameMain> controller;

    @Before
    public void setUp() throws Exception {
        // Binds to the port of the configured url; later calls reuse the first server. Payments
        // fail until a test turns paid on.
        server = GameServer.start(Configure.getString(app, "url"));
        stub("paid", false);
    }

    private static boolean waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms for up to 5 s, idling the main looper so posted callbacks run; false
        // means the condition failed at every check.
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.call();
    }

    private void stub(String name, boolean value) throws Exception {
        Field field = MiCommplatform.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setBoolean(mi, value);
    }

    /**
     * setup drives the activity to resumed; waitLogin also requires the platform settings to be
     * stored before returning.
     */
    private GameMain launch(boolean waitLogin) throws Exception {
        controller = Robolectric.buildActivity(GameMain.class).setup();
        assertTrue(!waitLogin || waitFor(() -> !sp("platform").isEmpty()));
        return controller.get();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String sp(String key) {
        return SpUtils.getStr(app, key);
    }

    /**
     * An empty msg matches any line, so it then only checks that the tag was logged.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    /**
     * Buys goods 1 with paid on, expects success reported to the script and the saved order at
     * status 1 on the server, and returns its number.
     */
    private String paidPurchase() throws Exception {
        launch(true);
        stub("paid", true);
        BaseMain.pay(1);
        assertTrue(waitFor(() -> logged("Cocos2dxJavascriptJavaBridge", "payResultCall(1,true,")));
        String orderSn = sp("orderSn");
        assertTrue(waitFor(() -> server.orders.get(orderSn) == 1));
        return orderSn;
    }

    @Test
    public void launch_fullScreenViewsEventAndLogin() throws Exception {
        // Counts events first so the first event of this launch is checked, and expects the audit
        // text as the second content child.
        int events = server.events.size();
        GameMain act = launch(false);
        assertEquals(5894, act.getWindow().getDecorView().getSystemUiVisibility());
        ViewGroup content = act.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals(Configure.getString(app, "audit"), ((TextView) content.getChildAt(1)).getText().toString());
        assertTrue(waitFor(() -> server.events.size() > events && Configure.isOldUser(app)));
        assertEquals("activity/gamemain", server.events.get(events));
    }

    @Test
    public void login_failureTipsLogInAgain() throws Exception {
        SpUtils.put(app, "isUserLogin", 1);
        launch(false);
        // Withdrawing agreement makes the stub's login fail, so a purchase should show the login
        // dialog; agreeing again and pressing its negative button must complete login.
        stub("agreed", false);
        BaseMain.pay(1);
        assertTrue(waitFor(() -> dialog() != null));
        assertEquals("登录提示", shadowOf(dialog()).getTitle());
        stub("agreed", true);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> !sp("platform").isEmpty()));
    }

    @Test
    public void login_oldUserOnFirstPayClearsUnpaidPendingOrder() throws Exception {
        SpUtils.put(app, "isUserLogin", 1);
        SpUtils.put(app, "orderSn", "SN-unpaid");
        int orders = server.orders.size();
        launch(false);
        // SN-unpaid was never paid through the stub: gameMain alone must keep it through the whole
        // wait, and the first purchase must drop it without a dialog or a new server order.
        BaseMain.gameMain();
        assertFalse(waitFor(() -> sp("orderSn").isEmpty()));
        BaseMain.pay(1);
        assertTrue(waitFor(() -> sp("orderSn").isEmpty()));
        assertNull(dialog());
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void login_platformInitialDelaysNextLaunch() throws Exception {
        launch(true);
        SpUtils.put(app, "isUserLogin", 0);
        // The second launch must not mark the user old until the main looper moves 3 s ahead, the
        // initial time the server stub returns.
        launch(false);
        assertFalse(waitFor(() -> Configure.isOldUser(app)));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> Configure.isOldUser(app)));
    }

    @Test
    public void purchase_unpaidFailsAndClearsPendingOrder() throws Exception {
        int orders = server.orders.size();
        launch(true);
        BaseMain.pay(1);
        assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", sp("orderSn"));
        assertEquals(orders + 1, server.orders.size());
    }

    @Test
    public void purchase_unknownGoodsCreatesNoOrder() throws Exception {
        int orders = server.orders.size();
        launch(true);
        BaseMain.pay(99);
        // Goods 99 is not in the server's catalog, yet it answers HTTP 200, so the 404 body
        // arrives through the success path.
        assertTrue(waitFor(() -> logged("------------>查询商品成功", "{\"code\":404")));
        assertFalse(waitFor(() -> server.orders.size() > orders || !sp("orderSn").isEmpty()));
    }

    @Test
    public void purchase_serverUnreachableOnlyFails() throws Exception {
        // Configure.getString prefers stored settings, so AdReqUtils.init picks up port 1 on
        // localhost, where the connection is expected to fail.
        SpUtils.put(app, "platform", "{\"url\":\"http://127.0.0.1:1/\"}");
        launch(false);
        BaseMain.pay(1);
        assertTrue(waitFor(() -> logged("------------>查询商品失败", "")));
        assertEquals("", sp("orderSn"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostOrder_dialogGivesTheGift() throws Exception {
        paidPurchase();
        BaseMain.gameMain();
        assertTrue(waitFor(() -> dialog() != null));
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> logged("Cocos2dxJavascriptJavaBridge", "payResultByLost(1)")));
    }

    @Test
    public void delivery_reportedAndCleared() throws Exception {
        String orderSn = paidPurchase();
        BaseMain.callPayBack(1);
        assertEquals("", sp("orderSn"));
        assertEquals(orderSn, mi.reports.get(mi.reports.size() - 1).cpOrderId);
        // Delivery clears the saved order at once and must move the server order from status 1 to
        // 4.
        assertTrue(waitFor(() -> server.orders.get(orderSn) == 4));
    }

    @Test
    public void backKey_exitsThroughSdk() throws Exception {
        GameMain act = launch(false);
        act.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(waitFor(act::isFinishing));
    }

    @Test
    public void configurationChange_restarts() throws Exception {
        GameMain act = launch(false);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(act.isFinishing());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(act).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
