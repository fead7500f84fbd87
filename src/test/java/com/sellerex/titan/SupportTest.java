/*
 * Drives the support wrapper HelpshiftTitan through a real sequence of steps: the screen it asks
 * Android to start, the pages loaded into that screen's web views, and the JavaScript bridge
 * objects through which the tests play the pages' part. It also covers the push token and the
 * breadcrumbs it keeps in the support_sdk_store preferences, and the unread count fetched from a
 * local HTTP server. Work runs on the SDK's worker looper and the main looper, so each step is
 * followed by drain. setUp clears static state left by an earlier test and installs afresh;
 * tearDown stops the server and the worker.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.p2;

import com.helpshift.activities.HSMainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.helpcenter.ui.HelpcenterFragment;
import app.webchat.ChatFragment;
import core.GameContext;
import support.tasks.UserTask;
import task.TaskHolder;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private GameApp app;
    private HttpServer server;
    /** What the support server stand-in of these tests received: method, path and body. */
    private final List<String> requests = new ArrayList<>();
    /**
     * The unread count the local server answers with; tests change it between requests to tell a
     * fresh fetch from a cached answer.
     */
    private int unread;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        // These values are static and outlive a test, so they are cleared before the app and
        // install set them up again.
        GameContext.instance = null;
        GameContext.session.holder = null;
        HelpshiftTitan.isShowing = false;
        app = Robolectric.buildActivity(GameApp.class).setup().get();
        // The platform id and domain given here show up in the chat page's initialData, as
        // installSetsUpTheScreensAndTheEvents checks.
        HelpshiftTitan.install("titan_platform", "titan.support.example", 2);
        drain();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        if (GameContext.instance != null) {
            // Quitting the worker's looper stops it from taking more work once the test is over;
            // the static instance is then cleared for the next test.
            GameContext.instance.worker.getLooper().quit();
            GameContext.instance = null;
        }
    }

    /** Runs what the SDK's worker and the main thread have been given until both are idle. */
    private void drain() {
        // Four alternating rounds let work that one looper posts to the other, and back again, run
        // before the test goes on.
        for (int i = 0; i < 4; i++) {
            shadowOf(GameContext.instance.worker.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SharedPreferences store() {
        return app.getSharedPreferences("support_sdk_store", 0);
    }

    /** Starts the support screen that the SDK asked Android for. */
    private ActivityController<HSMainActivity> screen() {
        // Takes the next intent the app started, checks that it names HSMainActivity, and builds
        // that activity from it so the extras the SDK set are kept.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HSMainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HSMainActivity.class, intent).setup();
    }

    private static <T> T shown(HSMainActivity screen) {
        // The fragment in the content container is cast to whatever the caller assigns it to; a
        // fragment of the wrong type fails as a ClassCastException at the call site.
        return (T) screen.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Opens the chat; the page gives the SDK its routes on the support server stand-in. */
    private void serveRoutes() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request is recorded as method, path and body, and answered with a JSON object
        // holding the current unread value.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            byte[] answer = ("{\"unread_count\":" + unread + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        HelpshiftTitan.showConversation(new HashMap<String, Object>());
        drain();
        // The chat page hands the SDK its polling and push-token routes through setGenericSdkData,
        // both pointing at this server; requests the SDK makes from then on reach it.
        chatPage(shown(screen().get())).setGenericSdkData("{\"polling_route\":\"" + root + "/unread\",\"push_token_sync_route\":\"" + root + "/token\"}");
        drain();
    }

    /** The SDK logs a user in. */
    private void logIn() {
        HashMap<String, Object> user = new HashMap<>();
        user.put("userId", "player-1");
        // A user map holding only userId, posted as a UserTask on the worker, is enough to log the
        // user in for the tests below.
        GameContext.instance.worker.post(new UserTask(GameContext.instance, user, 0));
        drain();
    }

    /** The engine asks for the unread count and gets it back. */
    private void askUnread(int count, boolean fromCache) throws Exception {
        // Clearing the log first means the await can match only the answer to this request.
        EngineLog.clear();
        HelpshiftTitan.requestUnreadMessageCount();
        drain();
        // The event's JSON tells whether the count came from the cache or from the server.
        EngineLog.await("HelpshiftTitan.nOnSupportEvent(\"receivedUnreadMessageCount\", \"{\"fromCache\":" + fromCache
                + ",\"count\":" + count + "}\")");
    }

    private static p2 chatPage(ChatFragment chat) {
        // The bridge object registered on the chat WebView under ChatFragment.BRIDGE is how the
        // tests make the calls the page would make.
        return (p2) shadowOf(chat.webView).getJavascriptInterface(ChatFragment.BRIDGE);
    }

    private static String page(View web) {
        // Pages are loaded as data with a base URL, so their HTML text can be checked directly.
        return shadowOf((android.webkit.WebView) web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void chatOpensAndItsPageEventsPlayOut() throws Exception {
        HelpshiftTitan.showConversation(new HashMap<String, Object>());
        drain();
        assertTrue(HelpshiftTitan.isShowing);
        ActivityController<HSMainActivity> controller = screen();
        HSMainActivity screen = controller.get();
        // The SDK opens the chat through intent extras: the service mode flag and the source api,
        // which the page then shows.
        assertEquals("WEBCHAT_SERVICE_FLAG", screen.getIntent().getStringExtra("SERVICE_MODE"));
        assertEquals("api", screen.getIntent().getStringExtra("source"));
        ChatFragment chat = shown(screen);
        assertTrue(page(chat.webView).contains("<h3>chat</h3><p>source: api"));

        p2 page = chatPage(chat);
        // webchatLoaded hides the loading view; updateConfig stores the page's config on the
        // screen, and webchatError shows the error view.
        page.webchatLoaded();
        drain();
        assertEquals(View.GONE, chat.loadingView.getVisibility());
        page.updateConfig("{\"theme\":\"dark\"}");
        page.webchatError();
        drain();
        assertEquals("{\"theme\":\"dark\"}", screen.pageConfig);
        assertEquals(View.VISIBLE, chat.errorView.getVisibility());

        // webchatClosed finishes the screen, but isShowing turns false and the engine hears
        // supportClosed with an empty JSON object only after the activity is destroyed.
        page.webchatClosed();
        drain();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        drain();
        assertFalse(HelpshiftTitan.isShowing);
        EngineLog.await("HelpshiftTitan.nOnSupportEvent(\"supportClosed\", \"{}\")");
    }

    @Test
    public void backGoesToTheChatPageFirst() throws Exception {
        HelpshiftTitan.showConversation(new HashMap<String, Object>());
        drain();
        HSMainActivity screen = screen().get();
        ChatFragment chat = shown(screen);

        // Back goes to the page first: the screen evaluates the page's backPressed call and waits
        // for its answer. "true" means the page handled it and the screen stays; "false" lets the
        // screen finish.
        screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        drain();
        assertEquals("Helpshift('backPressed');", shadowOf(chat.webView).getLastEvaluatedJavascript());
        shadowOf(chat.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertFalse(screen.isFinishing());
        shadowOf(chat.webView).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void faqsOpenAndTheHelpCentersEventsPlayOut() throws Exception {
        HelpshiftTitan.showFAQs(new HashMap<String, Object>());
        drain();
        HSMainActivity screen = screen().get();
        assertEquals("APP_MAIN_PAGE", screen.getIntent().getStringExtra("HELPCENTER_MODE"));
        HelpcenterFragment faqs = shown(screen);
        assertTrue(page(faqs.webView).contains("<h3>FAQs</h3>"));

        // When the page has finished loading, the web view is shown and the progress view hidden.
        shadowOf(faqs.webView).getWebViewClient().onPageFinished(faqs.webView, "about:blank");
        assertEquals(View.VISIBLE, faqs.webView.getVisibility());
        assertEquals(View.GONE, faqs.progressView.getVisibility());
        TaskHolder page = (TaskHolder) shadowOf(faqs.webView).getJavascriptInterface(HelpcenterFragment.BRIDGE);
        // helpcenterLoading shows the progress view again; requestWebchatData is answered with
        // JavaScript whose data carries an empty config.
        page.helpcenterLoading();
        page.requestWebchatData();
        drain();
        assertEquals(View.VISIBLE, faqs.progressView.getVisibility());
        assertTrue(shadowOf(faqs.webView).getLastEvaluatedJavascript().contains("\"config\": {}"));

        // openWebchat puts the chat over the FAQs on the back stack, so popping it returns to the
        // same HelpcenterFragment; closeHelpcenter then finishes the screen.
        page.openWebchat();
        drain();
        assertTrue(shown(screen) instanceof ChatFragment);
        screen.getFragmentManager().popBackStackImmediate();
        assertTrue(shown(screen) == faqs);
        page.closeHelpcenter();
        drain();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFaqSectionOpens() throws Exception {
        // The section id reaches the screen as the FAQ_SECTION_ID extra, with HELPCENTER_MODE set
        // to FAQ_SECTION, and then the page's heading.
        HelpshiftTitan.showFAQSection("42", new HashMap<String, Object>());
        drain();
        HSMainActivity screen = screen().get();
        assertEquals("FAQ_SECTION", screen.getIntent().getStringExtra("HELPCENTER_MODE"));
        assertEquals("42", screen.getIntent().getStringExtra("FAQ_SECTION_ID"));
        assertTrue(page(((HelpcenterFragment) shown(screen)).webView).contains("<h3>FAQ section 42</h3>"));
    }

    @Test
    public void oneFaqOpens() throws Exception {
        // One FAQ is opened by its publish id, passed in the SINGLE_FAQ_PUBLISH_ID extra with
        // HELPCENTER_MODE set to SINGLE_FAQ.
        HelpshiftTitan.showSingleFAQ("7", new HashMap<String, Object>());
        drain();
        HSMainActivity screen = screen().get();
        assertEquals("SINGLE_FAQ", screen.getIntent().getStringExtra("HELPCENTER_MODE"));
        assertEquals("7", screen.getIntent().getStringExtra("SINGLE_FAQ_PUBLISH_ID"));
        assertTrue(page(((HelpcenterFragment) shown(screen)).webView).contains("<h3>FAQ 7</h3>"));
    }

    @Test
    public void installSetsUpTheScreensAndTheEvents() throws Exception {
        HelpshiftTitan.showConversation(new HashMap<String, Object>());
        drain();
        ActivityController<HSMainActivity> controller = screen();
        // The support screen is fixed to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        // initialData is the JSON the chat page starts with; install's platform id and domain end
        // up in it, with logging turned on in its config.
        JSONObject data = new JSONObject(((ChatFragment) shown(controller.get())).initialData);
        assertEquals("titan_platform", data.getString("platformId"));
        assertEquals("titan.support.example", data.getString("domain"));
        assertTrue(data.getJSONObject("config").getBoolean("enableLogging"));
    }

    @Test
    public void thePushTokenIsStoredUnsyncedUntilTheChatSyncsIt() throws Exception {
        // A token registered before any sync is stored with push_token_synced false; the default
        // of true in the check makes a missing flag fail.
        HelpshiftTitan.registerPushToken("token-1");
        drain();
        assertEquals("token-1", store().getString("current_push_token", null));
        assertFalse(store().getBoolean("push_token_synced", true));

        HelpshiftTitan.showConversation(new HashMap<String, Object>());
        drain();
        // The page's pushTokenSynced call is what sets the flag to true.
        chatPage(shown(screen().get())).pushTokenSynced();
        drain();
        assertTrue(store().getBoolean("push_token_synced", false));
    }

    @Test
    public void breadcrumbsAndLanguageReachTheChatPage() throws Exception {
        // Breadcrumbs and language set before the chat opens appear in its initialData, each
        // breadcrumb as an object holding its text under a.
        HelpshiftTitan.leaveBreadCrumb("opened the shop");
        HelpshiftTitan.setLanguage("fr");
        drain();
        HelpshiftTitan.showConversation(new HashMap<String, Object>());
        drain();
        JSONObject data = new JSONObject(((ChatFragment) shown(screen().get())).initialData);
        assertEquals("fr", data.getString("language"));
        assertEquals("opened the shop", data.getJSONArray("breadcrumbs").getJSONObject(0).getString("a"));
    }

    @Test
    public void aBreadcrumbsTimeIsWrittenInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // With the default zone at GMT+05:00 a local time would be five hours off; the check below
        // accepts only a time within a minute of now when read as UTC, so the stored d field must
        // be written in UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            HelpshiftTitan.leaveBreadCrumb("opened the shop");
            drain();
        } finally {
            TimeZone.setDefault(zone);
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = new JSONArray(store().getString("breadcrumbs", "")).getJSONObject(0).getString("d");
        assertTrue(date, Math.abs(utc.parse(date).getTime() - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void breadcrumbsKeepTheLast100EachCutAt5000Characters() throws Exception {
        // 104 crumbs and then one of 6000 characters make 105 in all; keeping the last 100 drops
        // step 0 to step 4, so step 5 comes first and the long one, at index 99, is cut to 5000
        // characters.
        for (int i = 0; i < 104; i++) {
            HelpshiftTitan.leaveBreadCrumb("step " + i);
        }
        // new char[6000] holds only NUL characters; replace turns them into 6000 x's.
        HelpshiftTitan.leaveBreadCrumb(new String(new char[6000]).replace('\0', 'x'));
        drain();
        JSONArray crumbs = new JSONArray(store().getString("breadcrumbs", ""));
        assertEquals(100, crumbs.length());
        assertEquals("step 5", crumbs.getJSONObject(0).getString("a"));
        assertEquals(5000, crumbs.getJSONObject(99).getString("a").length());
    }

    @Test
    public void anInactiveUserWaits300SecondsForAFetchAnActiveUser60() throws Exception {
        // First ask: nothing is cached yet, so the server's 1 comes back fresh. Then the server
        // says 2 with the last fetch set 90 s back; for a user not logged in that is under the 300
        // s wait, so the cached 1 comes back. After logIn the same 90 s is over the 60 s wait, so
        // the server's 4 is fetched.
        serveRoutes();
        unread = 1;
        askUnread(1, false);
        unread = 2;
        // last_unread_count_api_access holds the last fetch time in milliseconds; moving it back
        // by 90000 makes the last fetch 90 s old.
        store().edit().putLong("last_unread_count_api_access", System.currentTimeMillis() - 90000).commit();
        askUnread(1, true);

        logIn();
        unread = 4;
        store().edit().putLong("last_unread_count_api_access", System.currentTimeMillis() - 90000).commit();
        askUnread(4, false);
    }

    @Test
    public void anEmptyPushTokenIsStoredUnsyncedAndNotSent() throws Exception {
        serveRoutes();
        logIn();
        // With the routes known and a user logged in, a new token is POSTed to the token route at
        // once and marked synced.
        HelpshiftTitan.registerPushToken("token-1");
        drain();
        assertTrue(requests.toString(), requests.get(requests.size() - 1).startsWith("POST /token "));
        assertTrue(store().getBoolean("push_token_synced", false));
        int sent = requests.size();

        // An empty token replaces the stored one and is marked unsynced, but no request is sent:
        // the request count stays as before.
        HelpshiftTitan.registerPushToken("");
        drain();
        assertEquals("", store().getString("current_push_token", null));
        assertFalse(store().getBoolean("push_token_synced", true));
        assertEquals(sent, requests.size());
    }
}
