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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The setup-screen library as a setup app uses it. */
@RunWith(RobolectricTestRunner.class)
public class CommonsLibraryTest {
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
}
