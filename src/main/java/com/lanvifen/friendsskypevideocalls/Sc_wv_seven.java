/*
 * Shows a fixed store listing page in a WebView with a banner ad. onCreate inflates the layout,
 * loads the ad, configures the WebView and opens the start page. MyWebViewClient then takes over
 * link handling and the loading dialog. prDialog is shared state: each page start dismisses the
 * previous dialog and shows a new one, each page finish dismisses it, and onDestroy dismisses
 * whatever is still open. Back navigates the WebView history first and finishes the activity only
 * when there is none.
 */
package com.lanvifen.friendsskypevideocalls;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Sc_wv_seven extends AppCompatActivity
{
//---<< ADM START>> ------------------------------------------------------------------------
    private AdView adView;
//*- <<< ADM END>>> ------------------------------------------------------------------------
    ProgressDialog prDialog;
    /**
     * Set in onCreate and used unchecked by onKeyDown and MyWebViewClient, which therefore depend
     * on onCreate having run.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_wv_seven);

//----<<< ADM START >>>--------------------------------------------------------------------
        adView = findViewById(R.id.adView7);
        // [Banner>>>>
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                Log.d("Admob BANNER", "Status: Banner onAdClosed");
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Each ad callback only logs and then keeps the default behaviour. The error code
                // makes failed loads visible in the log.
                Log.d("Admob BANNER", "Status: Banner onAdFailedToLoad "+errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened()
            {
                Log.d("Admob BANNER", "Status: Banner onAdOpened");
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.d("Admob BANNER", "Status: Banner onAdLeftApplication");
                super.onAdLeftApplication();
            }
        });

        // --- Create an ad request. Check logcat output for the hashed device ID to---//
        // get test ads on a physical device.                                         //
        AdRequest adRequest = new AdRequest.Builder().build();
        // -<<<< Banner End  ----------------------------------------------------------------
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
//*---<<<- ADM END >>>--------------------------------------------------------------------

        webView = findViewById(R.id.webView7);
        // The client is set before the first load, so the start page already goes through the
        // loading dialog.
        webView.setWebViewClient(new MyWebViewClient());

        webView.setClickable(false);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Expired cache entries are still used, and the network is consulted only when nothing is
        // cached, so the listing may show stale content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // The start page is https, so links clicked on it go through the http/https branch of
        // MyWebViewClient and load in this view unless they end in "blank".
        webView.loadUrl("https://play.google.com/store/apps/details?id=com.lanvifen.friendsskypevideocalls");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back goes one page back while history exists and otherwise finishes the
                // activity. It returns true so the default Back does not act too.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if(webView.canGoBack())
                    {
                        webView.goBack();
                    }
                    else
                    {
                        finish();
                    }
                    return true;
                }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        if (prDialog != null)
        {
            // Closes a dialog left open if the activity ends before the page finished loading.
            prDialog.dismiss();
        }
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean handled = false;
            // A null URL or a scheme other than http, https or file returns false, so the WebView
            // handles it by default.
            if((url != null) && ((url.startsWith("http://")) || (url.startsWith("https://")) || (url.startsWith("file:///")) )) {
                // A last path segment "blank" means: open the rest of the URL in an external app
                String lastSegment = url.substring(url.lastIndexOf("/") + 1);
                // For a URL ending in .../page/blank, baseUrl ends in .../page and is sent out
                // with ACTION_VIEW. A missing handler app is caught, and the click does nothing.
                if (lastSegment.equals("blank")) {
                    try {
                        String baseUrl = url.substring(0, url.lastIndexOf("/"));
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    webView.loadUrl(url);
                }
                handled = true;
            }

            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            if (prDialog != null)
            {
                // Without this dismiss, a page start that follows another start, as with
                // redirects, would leave the earlier dialog on screen once the field is
                // overwritten.
                prDialog.dismiss();
            }

            // Show Progress Dialog
            prDialog = new ProgressDialog(Sc_wv_seven.this);
            prDialog.setMessage("Loading ...");
            prDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            if (prDialog != null)
            {//loading
                prDialog.dismiss();
            }
        }
    }//MyWebViewClient
}//Sc_wv_seven
