/*
 * Robolectric tests of the launcher against a local HTTP server on port 8089 that serves three
 * offers. They check that the five toolbox entries appear in order and that the offers arrive
 * sorted by payout. They also check that tapping an offer opens its click link and logs an
 * analytics event, and that a failed fetch shows a retry view which fetches again once the server
 * is up. The @After hook stops any server a test started, so the port is free for the next test.
 */
package com.peltenor.freewificonnect;

import static com.peltenor.freewificonnect.TestSupport.lastEvent;
import static com.peltenor.freewificonnect.TestSupport.startApp;
import static com.peltenor.freewificonnect.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltenor.freewificonnect.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import offers.OffersServer;

/** The start and the offers grid of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Stays null in the failure test until that test starts the server partway through, which is
     * why stopServer checks it.
     */
    private HttpServer offersServer;

    @After
    public void stopServer() {
        if (offersServer != null) {
            offersServer.stop(0);
        }
    }

    /**
     * Reads the text of a TextView inside a grid item view, found by its id.
     */
    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheToolboxAndTheOffersHighestPayoutFirst() throws Exception {
        offersServer = OffersServer.start(8089);
        MainActivity main = startApp();

        GridView tools = main.findViewById(R.id.toolbox_grid);
        String[] names = {"WiFi Hotspot", "Bonjour Browser", "Smart WiFi", "Network Scanner",
                "Router Configuration"};
        assertEquals(names.length, tools.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(tools.getAdapter().getView(i, null, tools), R.id.tool_name));
        }

        GridView apps = main.findViewById(R.id.apps_grid);
        // The offers come from a background fetch, so the adapter is polled until it is set and
        // has items.
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
        ListAdapter offers = apps.getAdapter();
        // The names are expected in descending payout order. The ratings rise along that order, so
        // a grid sorted by rating would fail here.
        String[] appNames = {"Photo Vault", "Word Puzzle", "Speed Test"};
        float[] ratings = {3.5f, 4f, 4.5f};
        assertEquals(appNames.length, offers.getCount());
        for (int i = 0; i < appNames.length; i++) {
            View item = offers.getView(i, null, apps);
            assertEquals(appNames[i], text(item, R.id.tv_app_name));
            assertEquals(ratings[i], ((RatingBar) item.findViewById(R.id.rating_bar)).getRating(), 0);
        }
        // After a successful fetch, both the retry view and the progress bar are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty_view).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void tappingAnOfferOpensItsLinkAndTracksIt() throws Exception {
        offersServer = OffersServer.start(8089);
        MainActivity main = startApp();
        GridView apps = main.findViewById(R.id.apps_grid);
        waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);

        // Position 1 is the offer with the second-highest payout, Word Puzzle. The item click
        // builds both the link and the analytics event.
        apps.performItemClick(apps.getAdapter().getView(1, null, apps), 1, 1);

        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8089/click?offer=103", link.getDataString());
        // The label carries the app name, appId, offerId and payout, in exactly the format the
        // analytics line uses.
        assertEquals("category=offer_wall action=offers label=clicked Word Puzzle appId:13 offerId:103"
                + " payout:0.8", lastEvent());
    }

    @Test
    public void aFailedFetchShowsTheRetryViewWhichFetchesAgain() throws Exception {
        // No server is running yet, so the first fetch fails and the adapter ends up set but
        // empty.
        MainActivity main = startApp();
        View retry = main.findViewById(R.id.tv_empty_view);
        GridView apps = main.findViewById(R.id.apps_grid);
        waitFor(() -> apps.getAdapter() != null);
        assertEquals(0, apps.getAdapter().getCount());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The server starts before the tap, so the retried fetch succeeds and returns all three
        // offers.
        offersServer = OffersServer.start(8089);
        retry.performClick();
        waitFor(() -> apps.getAdapter().getCount() == 3);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
