/*
 * Checks that each of five web screens is started from its own launcher entry, loads its page in a
 * configured WebView and logs a failed banner load. It also checks that the screen's WebViewClient
 * routes links, shows a loading dialog while a page loads, and handles the back key. The
 * parameterized runner builds one ScreensTest per row of screens(), and startFromLauncher runs
 * before every test so each test gets a freshly started activity with its WebView, shadow and
 * client.
 */
package com.lanvifen.friendsskypevideocalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collection;

/** Each job of the five screens, each screen started from its launcher entry. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest
{
    private static final String SITE = "http://apk.host.example/friendsskypevideocalls/";

    /**
     * The name pattern labels each run with its screen class.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens()
    {
        // Each row is the activity class, the id of its WebView, and the exact URL it must load
        // first, in constructor order; the expected URL is compared character for character.
        return Arrays.asList(new Object[][] {
                {Sc_wv_one.class, R.id.webView, SITE + "asp_1/index.html"},
                {Sc_wv_four.class, R.id.webView4, SITE + "/asp_4/index.html"},
                {Sc_wv_five.class, R.id.webView5, SITE + "/asp_5/index.html"},
                {Sc_wv_six.class, R.id.webView6, SITE + "/asp_6/index.html"},
                {Sc_wv_seven.class, R.id.webView7,
                        "https://play.google.com/store/apps/details?id=com.lanvifen.friendsskypevideocalls"},
        });
    }

    private final Class<? extends AppCompatActivity> screen;
    private final int webViewId;
    private final String page;

    /**
     * These four are rebuilt before every test, so no test sees another's page history, dialogs or
     * started intents.
     */
    private AppCompatActivity activity;
    private WebView webView;
    private ShadowWebView shadowWebView;
    private WebViewClient client;

    public ScreensTest(Class<? extends AppCompatActivity> screen, int webViewId, String page)
    {
        this.screen = screen;
        this.webViewId = webViewId;
        this.page = page;
    }

    @Before
    public void startFromLauncher()
    {
        // Limiting the query to the app's own package means only this manifest's launcher
        // activities can match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean listed = false;
        for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0))
        {
            // Or-assignment makes one matching entry enough, whatever the order of the query
            // results.
            listed |= entry.activityInfo.name.equals(screen.getName());
        }
        assertTrue(screen + " has no launcher entry", listed);
        // The explicit class keeps the MAIN and LAUNCHER parts of the intent; setup runs the
        // activity through create, start, resume and visible, so the first page load and banner
        // request have already happened.
        activity = Robolectric.buildActivity(screen, launcher.setClassName(launcher.getPackage(), screen.getName()))
                .setup().get();
        webView = activity.findViewById(webViewId);
        shadowWebView = shadowOf(webView);
        // The client is read after setup, so it is the one the activity installed.
        client = shadowWebView.getWebViewClient();
    }

    @Test
    public void openingAScreenLoadsItsPageUnderTheActionBarAndLogsTheBannerFailure()
    {
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(page, shadowWebView.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
        // AdView.loadAd reports error code 2 to its listener, so the first entry under this tag
        // must be that failure.
        assertEquals("Status: Banner onAdFailedToLoad 2", ShadowLog.getLogsForTag("Admob BANNER").get(0).msg);
    }

    @Test
    public void webLinksLoadInTheWebViewAndOtherSchemesAreLeftToTheSystem()
    {
        // HTTP, HTTPS and file links must all be consumed and loaded in place, each becoming the
        // last loaded URL.
        for (String link : new String[] {"http://a.example/x", "https://a.example/y", "file:///android_asset/z.html"})
        {
            assertTrue(link, client.shouldOverrideUrlLoading(webView, link));
            assertEquals(link, shadowWebView.getLastLoadedUrl());
        }
        // Because the last URL stays the file link, the mailto link was not loaded in the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "mailto:someone@a.example"));
        assertEquals("file:///android_asset/z.html", shadowWebView.getLastLoadedUrl());
    }

    @Test
    public void aBlankLinkOpensTheRestOfTheUrlInAnotherApp()
    {
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://a.example/video/blank"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://a.example/video", started.getDataString());
        assertEquals(page, shadowWebView.getLastLoadedUrl());

        // With activity checking on, starting an intent that nothing resolves throws; the link
        // must still be consumed, nothing started, and the screen kept open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://a.example/video/blank"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theLoadingDialogShowsWhileAPageLoads()
    {
        // A second page start must dismiss the first dialog and show a new one, so only one dialog
        // is ever showing.
        client.onPageStarted(webView, page, null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("Loading ...", shadowOf((ProgressDialog) first).getMessage().toString());

        client.onPageStarted(webView, page, null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        client.onPageFinished(webView, page);
        assertFalse(second.isShowing());
    }

    @Test
    public void theBackKeyStepsBackInThePageHistoryThenClosesTheScreen()
    {
        // The same event is sent twice; goBack stays at one call, so the second press closes the
        // screen instead of stepping back.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowWebView.setCanGoBack(true);
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowWebView.setCanGoBack(false);
        assertTrue(activity.dispatchKeyEvent(back));
        assertEquals(1, shadowWebView.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
