/*
 * Uses the setup-screen library as a setup app would, under Robolectric, with a shadow that
 * replaces the React bridge's native maps with Java ones. Web-page activities are opened and their
 * header, loaded URL, error dialog and close button are checked. React modules are called with a
 * PromiseImpl whose resolve and reject both append to a list that the test then reads. A local
 * HttpServer records the authenticated call's method, query and Authorization header. Event
 * posting goes through the event registry, and the app-store info reads a remote settings file
 * written to a temp file.
 */
package com.amazon.oobe.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amazon.device.backup.PlatformHost;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.oobe.commons.accounts.PreferredMarketPlace;
import com.amazon.oobe.commons.events.Event;
import com.amazon.oobe.commons.events.EventHandler;
import com.amazon.oobe.commons.events.EventList;
import com.amazon.oobe.commons.events.EventRegistry;
import com.amazon.oobe.commons.module.OOBEModule;
import com.amazon.oobe.commons.react.OOBEReactNativeModule;
import com.amazon.oobe.commons.react.RNAppStoreUtil;
import com.amazon.oobe.commons.settings.SettingsStore;
import com.amazon.oobe.commons.web.NewLearnMoreActivity;
import com.amazon.oobe.commons.web.ProgressBarWebViewActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.amazon.device.backup.LocalServiceRule;
import com.amazon.oobe.commons.react.RNMapAuthHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

/** The setup-screen library as a setup app uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CommonsLibraryTest.ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class CommonsLibraryTest {
    @Rule
    public LocalServiceRule local = new LocalServiceRule();

    /**
     * The shadow WebView only records this URL and does not load it, so no server is needed here.
     */
    private static final String PAGE = "http://localhost/learn-more.html";

    private NewLearnMoreActivity openLearnMore() {
        PlatformHost.setWifiConnected(true);
        return Robolectric.buildActivity(NewLearnMoreActivity.class,
                NewLearnMoreActivity.createIntent("Learn more", PAGE, PlatformHost.context())).setup().get();
    }

    private static WebView webView(NewLearnMoreActivity activity) {
        // The WebView must be the first child of the container layout, or the cast fails.
        return (WebView) activity.<android.view.ViewGroup>findViewById(R.id.web_view_container_layout).getChildAt(0);
    }

    @Test
    public void learnMoreShowsItsTitleAndLoadsThePage() {
        NewLearnMoreActivity activity = openLearnMore();
        assertEquals("Learn more", ((TextView) activity.findViewById(R.id.new_web_view_header)).getText().toString());
        // getLastLoadedUrl returns the URL given to the most recent loadUrl call.
        assertEquals(PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorDialog() {
        NewLearnMoreActivity activity = openLearnMore();
        WebView webView = webView(activity);
        // The client that the activity installed is called directly to act out a page start and
        // then a host-lookup failure for the same URL.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", PAGE);
        // Idling lets the error handling show its dialog before the fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment));
    }

    @Test
    public void reactModuleAnswersThroughItsPromiseAndRecordsMetrics() {
        PlatformHost.setWifiConnected(true);
        OOBEReactNativeModule module = new OOBEReactNativeModule(new ReactApplicationContext(PlatformHost.context()));
        List<Object> answers = new ArrayList<>();
        // The resolver stores its first argument and the rejecter stores "rejected", so
        // answers.get(0) tells which path ran; true means it resolved with connectivity.
        module.checkInternetAvailability(new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected")));
        assertEquals(true, answers.get(0));

        module.emitMinervaMetric("LearnMoreOpened", 1.0);
        // The test waits until any recorded metric event holds the name among its values.
        PlatformHost.await(() -> AmazonMinerva.getRecordedEvents().stream()
                .anyMatch(event -> event.getValues().containsValue("LearnMoreOpened")));
    }

    @Test
    public void authenticatedCallSendsTheQueryWithTheOptionsAndAnswersTheResponse() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 takes the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/jumpstart", exchange -> {
            // Each request is recorded as one string of method, raw query and Authorization
            // header.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"modules\": []}".getBytes(StandardCharsets.UTF_8);
            // The declared length must equal the number of bytes written to the body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            PlatformHost.setWifiConnected(true);
            RNMapAuthHelper helper = new RNMapAuthHelper(new ReactApplicationContext(PlatformHost.context()));
            List<Object> answers = new ArrayList<>();
            // The options ask for GET and the parameters hold marketplace=US, so the server must
            // see "GET marketplace=US" followed by an OAuth header carrying the test account.
            helper.makeAuthenticatedCall("http://localhost:" + server.getAddress().getPort() + "/jumpstart",
                    map("requestMethod", "GET"), map("marketplace", "US"),
                    new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args[0])));
            // The answer arrives on another thread, so the test waits for the list to fill.
            PlatformHost.await(() -> !answers.isEmpty());
            ReadableMap answer = (ReadableMap) answers.get(0);
            assertEquals(200, answer.getInt("responseCode"));
            assertEquals("{\"modules\": []}", answer.getString("responseMsg"));
            assertEquals(Collections.singletonList("GET marketplace=US OAuth " + LocalServiceRule.ACCOUNT), requests);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** A setup module as a setup app has them: named by its class, reached by getInstance. */
    public static class SetupModule extends OOBEModule {
        /**
         * A single shared instance that getInstance returns for any context, so the sender of the
         * event can be compared by identity.
         */
        static final SetupModule INSTANCE = new SetupModule();

        public static SetupModule getInstance(Context context) {
            return INSTANCE;
        }

        @Override
        public void launch(Context context, boolean revisitable) {
        }

        @Override
        public void handleEvent(Event event) {
        }
    }

    @Test
    public void navigationCalledOnReactsThreadIsPostedOnTheMainThread() throws Exception {
        List<Event> posted = new ArrayList<>();
        EventHandler handler = posted::add;
        // The handler is removed in finally so that later tests do not receive events from it.
        EventRegistry.getInstance().registerEventHandler(new EventList.NEXT_MODULE_EVENT(), handler);
        try {
            OOBEReactNativeModule module = new OOBEReactNativeModule(new ReactApplicationContext(PlatformHost.context()));
            // A separate named thread stands in for React's native-modules thread and passes the
            // module's class name.
            Thread react = new Thread(() -> module.moveToNextModule(SetupModule.class.getName()), "native modules");
            react.start();
            // join only waits for the call to return; the event is delivered on the main looper,
            // so the test waits for it next.
            react.join();
            PlatformHost.await(() -> !posted.isEmpty());
            // The sender must be the very instance that getInstance returns, reached from the
            // class name alone.
            assertEquals(SetupModule.INSTANCE, posted.get(0).getSender());
        } finally {
            EventRegistry.getInstance().deregisterEventHandler(new EventList.NEXT_MODULE_EVENT(), handler);
        }
    }

    @Test
    public void appStoreInfoCarriesTheMarketplacesRealmCookie() throws Exception {
        Context context = PlatformHost.context();
        // Stores the UK marketplace's id as the account's PFM user data.
        AccountManager.get(context).setUserData(new Account(LocalServiceRule.ACCOUNT, MAPAccountManager.ACCOUNT_TYPE),
                "PFM", PreferredMarketPlace.UK.getEMID());
        File settings = File.createTempFile("settings", ".json");
        // The settings JSON holds one key and is written to a temp file, whose file URI becomes
        // the remote configuration URL.
        Files.write(settings.toPath(), "{\"appstore_url_EU\": \"https://appstore.example\"}".getBytes(StandardCharsets.UTF_8));
        Settings.Global.putString(context.getContentResolver(), "remote_configuration_url", settings.toURI().toString());
        // The sync runs before the app-store call, so the remote value is present when that call
        // reads it.
        SettingsStore.getInstance(context).syncRemoteSettings();
        PlatformHost.setWifiConnected(true);

        List<Object> answers = new ArrayList<>();
        RNAppStoreUtil appStore = new RNAppStoreUtil(new ReactApplicationContext(context));
        // The answer is read as soon as onBinderThread returns, so the promise must already be
        // settled by then.
        PlatformHost.onBinderThread(() -> {
            appStore.getDeviceInfoForAppStore(new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args[0])));
            return null;
        });
        ReadableMap info = (ReadableMap) answers.get(0);
        // the UK marketplace's cookie under the realm's name
        assertEquals("x-acbfr=" + LocalServiceRule.ACCOUNT, info.getString("REALM_COOKIE"));
    }

    /**
     * Supplies only the URL; layout and the close button come from the base activity.
     */
    public static class PageActivity extends ProgressBarWebViewActivity {
        @Override
        protected String getUrl() {
            return PAGE;
        }
    }

    @Test
    public void hiddenCloseButtonIsNotShown() {
        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        View close = activity.findViewById(R.id.back_button);
        // Shown at first; after hideCloseButton, isShown must be false.
        assertTrue(close.isShown());
        activity.hideCloseButton();
        assertFalse(close.isShown());
    }

    /** A JavaScript object as the bridge hands it over: a map of its keys. */
    static WritableMap map(Object... keysAndValues) {
        // A LinkedHashMap keeps keys in the order they are given, so keySetIterator yields them in
        // that order.
        Map<String, Object> values = new LinkedHashMap<>();
        // Reads the arguments in pairs, for example map("requestMethod", "GET") gives one entry;
        // an odd count fails on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The proxy answers every WritableMap method through the handler below.
        return (WritableMap) Proxy.newProxyInstance(CommonsLibraryTest.class.getClassLoader(),
                new Class<?>[] {WritableMap.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hasKey":
                            // hasKey answers by containment, so a key stored with null still
                            // counts as present.
                            return values.containsKey(args[0]);
                        case "keySetIterator": {
                            Iterator<String> keys = values.keySet().iterator();
                            return new ReadableMapKeySetIterator() {
                                @Override
                                public boolean hasNextKey() {
                                    return keys.hasNext();
                                }

                                @Override
                                public String nextKey() {
                                    return keys.next();
                                }
                            };
                        }
                        default:
                            // Every put method stores its second argument under the key; a put
                            // with only the key stores null.
                            if (method.getName().startsWith("put")) {
                                values.put((String) args[0], args.length > 1 ? args[1] : null);
                                return null;
                            }
                            // Every other method, such as getString or getInt, returns the value
                            // stored under its first argument and leaves the cast to the caller.
                            return values.get(args[0]);
                    }
                });
    }

    /** The bridge's maps are native; in this host they are the Java maps above. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        public static WritableMap createMap() {
            return map();
        }
    }
}
