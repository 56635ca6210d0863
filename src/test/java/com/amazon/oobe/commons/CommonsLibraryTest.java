package com.amazon.oobe.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.amazon.device.backup.PlatformHost;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.oobe.commons.react.OOBEReactNativeModule;
import com.amazon.oobe.commons.web.NewLearnMoreActivity;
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

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    private static final String PAGE = "http://localhost/learn-more.html";

    private NewLearnMoreActivity openLearnMore() {
        PlatformHost.setWifiConnected(true);
        return Robolectric.buildActivity(NewLearnMoreActivity.class,
                NewLearnMoreActivity.createIntent("Learn more", PAGE, PlatformHost.context())).setup().get();
    }

    private static WebView webView(NewLearnMoreActivity activity) {
        return (WebView) activity.<android.view.ViewGroup>findViewById(R.id.web_view_container_layout).getChildAt(0);
    }

    @Test
    public void learnMoreShowsItsTitleAndLoadsThePage() {
        NewLearnMoreActivity activity = openLearnMore();
        assertEquals("Learn more", ((TextView) activity.findViewById(R.id.new_web_view_header)).getText().toString());
        assertEquals(PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorDialog() {
        NewLearnMoreActivity activity = openLearnMore();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, PAGE, null);
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof DialogFragment));
    }

    @Test
    public void reactModuleAnswersThroughItsPromiseAndRecordsMetrics() {
        PlatformHost.setWifiConnected(true);
        OOBEReactNativeModule module = new OOBEReactNativeModule(new ReactApplicationContext(PlatformHost.context()));
        List<Object> answers = new ArrayList<>();
        module.checkInternetAvailability(new PromiseImpl(args -> answers.add(args[0]), args -> answers.add("rejected")));
        assertEquals(true, answers.get(0));

        module.emitMinervaMetric("LearnMoreOpened", 1.0);
        PlatformHost.await(() -> AmazonMinerva.getRecordedEvents().stream()
                .anyMatch(event -> event.getValues().containsValue("LearnMoreOpened")));
    }

    @Test
    public void authenticatedCallSendsTheQueryWithTheOptionsAndAnswersTheResponse() throws Exception {
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/jumpstart", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"modules\": []}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            PlatformHost.setWifiConnected(true);
            RNMapAuthHelper helper = new RNMapAuthHelper(new ReactApplicationContext(PlatformHost.context()));
            List<Object> answers = new ArrayList<>();
            helper.makeAuthenticatedCall("http://localhost:" + server.getAddress().getPort() + "/jumpstart",
                    map("requestMethod", "GET"), map("marketplace", "US"),
                    new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args[0])));
            PlatformHost.await(() -> !answers.isEmpty());
            ReadableMap answer = (ReadableMap) answers.get(0);
            assertEquals(200, answer.getInt("responseCode"));
            assertEquals("{\"modules\": []}", answer.getString("responseMsg"));
            assertEquals(Collections.singletonList("GET marketplace=US OAuth " + LocalServiceRule.ACCOUNT), requests);
        } finally {
            server.stop(0);
        }
    }

    /** A JavaScript object as the bridge hands it over: a map of its keys. */
    static WritableMap map(Object... keysAndValues) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return (WritableMap) Proxy.newProxyInstance(CommonsLibraryTest.class.getClassLoader(),
                new Class<?>[] {WritableMap.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hasKey":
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
                            if (method.getName().startsWith("put")) {
                                values.put((String) args[0], args.length > 1 ? args[1] : null);
                                return null;
                            }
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
