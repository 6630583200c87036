/*
 * Opens the local router's web admin page in an embedded WebView, guessing the router's address
 * from the device's own IPv4 address, and shows a banner ad for non-pro users who have a
 * connection. Page loads toggle a shared progress bar: followed links show it and finished pages
 * hide it. Back presses walk the WebView history, but a page with no history, or a second press
 * within a second, closes the screen.
 */
package com.peltenor.freewificonnect.activity.toolbox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.activity.BaseActivity;
import com.peltenor.freewificonnect.common.Utils;
import com.peltenor.freewificonnect.common.WiFiUtils;
import com.peltenor.freewificonnect.constansts.AnalyticsConstants;
import com.peltenor.freewificonnect.helper.AnalyticsHelper;
import com.peltenor.freewificonnect.helper.StringUtils;
import com.peltenor.view.ButteryProgressBar;

public class RouterConfigurationActivity extends BaseActivity {

    ButteryProgressBar butteryProgressBar = null;
    WebView webView;
    long lastBackPressTime = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.router_configuration_text);
        setContentView(R.layout.activity_router_configuration);

        // Up navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no local address the page stays blank and neither webView nor butteryProgressBar is
        // assigned.
        final String ipAddress = WiFiUtils.getLocalIpv4Address();
        if (StringUtils.isNonEmpty(ipAddress)) {
            butteryProgressBar = ButteryProgressBar.getInstance(this);
            butteryProgressBar.setVisibility(View.VISIBLE);
            final int lastdot = ipAddress.lastIndexOf(".");
            final String subnet = ipAddress.substring(0, lastdot);
            final String routerIp = subnet + ".1";

            webView = findViewById(R.id.web);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.loadUrl("http://" + routerIp);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Loading the URL in this same view and returning true keeps navigation inside
                    // the activity, and re-shows the progress bar that onPageFinished hid.
                    view.loadUrl(url);
                    butteryProgressBar.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    super.onPageFinished(view, url);
                    butteryProgressBar.setVisibility(View.GONE);
                }
            });
        }

        // The ad is requested only with a connection and for non-pro users; otherwise the ad view
        // keeps the visibility its layout gives it.
        if (Utils.haveNetworkConnection() && !isPro()) {
            final AdView adView = findViewById(R.id.ad_view);
            final AdRequest adRequest = new AdRequest.Builder().build();

            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The screen is finished before the event is tracked, and the item is still passed on
            // to the base class.
            finish();
            AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.CONFIGURE_ROUTER, AnalyticsConstants.UP_NAVIGATION, null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The web view only exists when a local IP address was found
        if (webView != null && webView.canGoBack() && System.currentTimeMillis() - lastBackPressTime > 1000) {
            webView.goBack();
        } else {
            super.onBackPressed();
            AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.CONFIGURE_ROUTER, AnalyticsConstants.BACK, null);
        }
        // Stamped after every press in either branch, so the window always measures from the
        // previous press.
        lastBackPressTime = System.currentTimeMillis();
    }
}
