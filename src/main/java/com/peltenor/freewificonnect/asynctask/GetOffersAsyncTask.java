/*
 * Runs one HTTP GET on a background thread. The URL is the offers_url resource with the first
 * argument URL-encoded and appended. The whole body is read into memory and parsed as a JSON
 * object, and its offers array becomes a list of OfferData in server order, unsorted.
 */
package com.peltenor.freewificonnect.asynctask;

import android.os.AsyncTask;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.model.yamobi.OfferData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the offers for the country code given to execute. The result is null when the request or
 * the parse fails.
 */
public class GetOffersAsyncTask extends AsyncTask<String, Void, List<OfferData>> {

    @Override
    protected List<OfferData> doInBackground(String... countryCodes) {
        HttpURLConnection connection = null;
        try {
            // Only countryCodes[0] is used. Calling execute with no argument throws here, the
            // catch handles it, and the result is null.
            URL url = new URL(BaseApplication.getAppContext().getString(R.string.offers_url)
                    + URLEncoder.encode(countryCodes[0], "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            // Ten-second limits on the connect and on each read stop a server that never answers
            // from holding the task indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONArray offers = new JSONObject(body.toString("UTF-8")).getJSONArray("offers");
            List<OfferData> offerList = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                offerList.add(new OfferData(offers.getJSONObject(i)));
            }
            return offerList;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
