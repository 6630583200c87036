/*
 * One offer record, built from a single JSON object of the offers response. Missing fields fall
 * back to defaults instead of throwing. compareTo reverses the payout comparison, so sorting puts
 * the highest payout first.
 */
package com.peltenor.freewificonnect.model.yamobi;

import org.json.JSONObject;

/**
 * An offer of the offers service. The natural order puts the highest payout first.
 */
public class OfferData implements Comparable<OfferData> {
    private final String tracklink;
    private final String appname;
    private final String appId;
    private final String offerId;
    private final double payout;
    private final String icon;
    private final float ratings;

    public OfferData(JSONObject json) {
        tracklink = json.optString("tracklink");
        appname = json.optString("appname");
        appId = json.optString("appid");
        offerId = json.optString("offerid");
        payout = json.optDouble("payout", 0);
        // Unlike the other text fields, a missing icon becomes null, so callers must check it
        // before loading an image.
        icon = json.optString("icon", null);
        ratings = (float) json.optDouble("ratings", 0);
    }

    public String getTracklink() {
        return tracklink;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppId() {
        return appId;
    }

    public String getOfferId() {
        return offerId;
    }

    public double getPayout() {
        return payout;
    }

    public String getIcon() {
        return icon;
    }

    public float getRatings() {
        return ratings;
    }

    @Override
    public int compareTo(OfferData other) {
        // The arguments are swapped. Payouts 0.8 and 1.2 compare as positive, so the 1.2 offer
        // sorts first; equal payouts compare as 0.
        return Double.compare(other.payout, payout);
    }
}
