/*
 * State shared by every test class lives in the three statics: the server, the service and the
 * saved proxy selector, set by the start methods and cleared by stop. startServer may be called
 * again in a test and reuses the running server. Calls must come in order: startServer before
 * HexinStartTest.start, so the server list is saved before the app reads it; startLink after it,
 * so the app has asked for the service; then waitForAuth. waitFor drives Robolectric's main looper
 * together with real time, so work posted by the app and answers from the server both get to run
 * while a test polls.
 */
package com.evtanix.plat.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evtanix.middleware.session.HangqingAuthManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.standin.Session;
import server.standin.StandInServer;

/**
 * Test support for everything that talks to the quote server: starts the stand-in server on free
 * loopback ports, points the app at it through the app's own saved server list (the
 * "mast_server_list" setting that ServerManager reads before assets/address.xml), starts Hexin
 * and the CommunicationService it asks for, and waits for the link to authenticate. The app's
 * HTTP addresses (res values, http://127.0.0.1:17082/...) reach the server's HTTP port of the
 * test through the JVM's proxy setting (httpProxy), as a device's HTTP proxy would.
 * <pre>
 *     Hexin hexin = StandIn.startApp();        // server + app + authenticated link
 *     ... act ...
 *     StandIn.waitFor(() -> page.model != null);
 *     StandIn.stop();                          // in @After
 * </pre>
 */
public class StandIn {

    /** Longest wait for a condition, in milliseconds. */
    public static final long TIMEOUT = 10000;

    /**
     * Null outside a test; the proxy selector reads it on every lookup, so requests go to the test
     * port only while a server runs.
     */
    public static StandInServer server;
    /**
     * Set by startLink; stop takes it being non-null as the sign that the app ran and its
     * singletons must be reset.
     */
    public static ServiceController<CommunicationService> service;
    /**
     * The JVM's selector from before startServer; non-null means the redirecting selector is
     * installed, which keeps it from being wrapped twice and lets stop restore it.
     */
    private static ProxySelector systemProxy;

    /** Starts the stand-in server (once per test) and saves the server list that names it. */
    public static StandInServer startServer() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        // commit is synchronous, so the list is stored before the app reads it at start.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("mast_server_list", Context.MODE_PRIVATE).edit()
                .putString("mast_server_list_key", server.serverListXml()).commit();
        if (systemProxy == null) {
            systemProxy = ProxySelector.getDefault();
            ProxySelector.setDefault(httpProxy(systemProxy));
        }
        return server;
    }

    /** Sends the requests for the stand-in's default HTTP address to the test server's HTTP port. */
    static ProxySelector httpProxy(final ProxySelector others) {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Read once into a local, so a stop on another thread cannot set it to null
                // between the check and its use.
                StandInServer running = server;
                if (running != null && "127.0.0.1".equals(uri.getHost()) && uri.getPort() == StandInServer.DEFAULT_HTTP_PORT) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(InetAddress.getLoopbackAddress(), running.getHttpPort())));
                }
                // With no earlier selector, everything else connects directly.
                return others == null ? Collections.singletonList(Proxy.NO_PROXY) : others.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }

    /**
     * Starts the server and the app for a user who agreed to the privacy policy before (the
     * consent dialog, which a new user sees 2 s after the start, is PrivacyConsentTest's), and
     * waits until the quote session is authenticated.
     */
    public static Hexin startApp() {
        LoginTest.agreedBefore();
        return startNewUser();
    }

    /**
     * The pop-ups that come by themselves, with the switches that ship, after the session's
     * authentication or a login: the one-key login offer, today's new stocks and bonds, their
     * notices and the winning lots, the session's reminder. Their tests (PopupDialogTest,
     * OneKeyLoginTest) switch them on; the tests started here run without them.
     */
    static final String[] POP_UPS = {"is_support_first_login", "is_support_yjdx", "is_support_ipo_notice",
            "wxts_need_to_handle_for_special"};

    /** As startApp, for a user who has not agreed yet. */
    public static Hexin startNewUser() {
        startServer();
        // "0" switches the pop-ups off before the app starts, so they cannot cover the pages these
        // tests use.
        for (String key : POP_UPS) {
            com.evtanix.app.FunctionManager.properties.setProperty(key, "0");
        }
        Hexin hexin = HexinStartTest.start();
        startLink();
        waitForAuth();
        return hexin;
    }

    /** Runs the CommunicationService the app asked for with startService (as Android would). */
    public static CommunicationService startLink() {
        Intent intent;
        // Each call takes one recorded service start off the queue, so starts of other services
        // are dropped on the way to CommunicationService.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !CommunicationService.class.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) {
            throw new IllegalStateException("the app did not start CommunicationService");
        }
        // create, then onStartCommand with flags 0 and start id 1, the calls Android makes for a
        // started service.
        service = Robolectric.buildService(CommunicationService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    public static void waitForAuth() {
        // Polls the static flag that the app's auth manager sets; throws an AssertionError so that
        // the calling test fails.
        if (!waitFor(() -> HangqingAuthManager.isAuthSuccess)) {
            throw new AssertionError("the link did not authenticate with the stand-in server");
        }
    }

    /**
     * Runs the main looper (its clock moving with real time) until the condition holds; false
     * when it still does not after TIMEOUT.
     */
    /** The user of the app's quote session (not of its CBAS session); null before it opened. */
    public static String quoteUser() {
        // Needs a running server; returns the first session that is not CBAS and already has a
        // user id.
        for (Session session : server.sessions()) {
            if (!session.cbas && session.userId != null) {
                return session.userId;
            }
        }
        return null;
    }

    /** The first view of the type in the tree under view (the view itself included), or null. */
    public static <T> T find(android.view.View view, Class<T> type) {
        // Depth-first, visiting the view before its children and the children in index order, so
        // the first match in that order is returned.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, TIMEOUT);
    }

    /**
     * Each round runs the main looper's due tasks, tests the condition, sleeps 10 ms of real time,
     * then moves the looper clock 10 ms, so delayed posts fall due in step with real time. The
     * condition is tested at least once, even with a timeout of 0, and an interrupt gives false.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // The deadline is checked after the condition, so a condition that holds right at the
            // deadline still counts.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Stops the link and the server; for @After. */
    public static void stop() {
        if (service != null) {
            // the app's singletons outlive a test: its trade logins and its user end with it
            com.evtanix.android.weituo.yyb.WeituoAccountManager manager =
                    com.evtanix.android.weituo.yyb.WeituoAccountManager.getInstance();
            // Both trade login types are logged out, then every account is removed, from a copy of
            // the list because removing changes it.
            manager.exitWeituoTrade(-1, com.evtanix.android.weituo.yyb.WeituoAccountManager.LOGOUT_ACCOUNT_TYPE_PT);
            manager.exitWeituoTrade(-1, com.evtanix.android.weituo.yyb.WeituoAccountManager.LOGOUT_ACCOUNT_TYPE_RZRQ_STEPONE);
            for (unnamed.Account account : new java.util.ArrayList<unnamed.Account>(manager.getAccounts())) {
                manager.removeAccount(account);
            }
            com.evtanix.android.weituo.WeituoYihutongUtil.getInstance().logout();
            com.evtanix.middleware.MiddlewareProxy.mUserInfo = null;
            // the order forms' current stock is static (the buy and sell forms share it); a page
            // clears it in onRemove, which a test ending on an order form never reaches
            com.evtanix.android.weituo.component.Transaction.stockInfo = null;
            // The service is destroyed only after the app's state has been reset.
            service.destroy();
            service = null;
        }
        if (server != null) {
            server.stop();
            server = null;
        }
        if (systemProxy != null) {
            ProxySelector.setDefault(systemProxy);
            systemProxy = null;
        }
    }
}
