/*
 * Shows a grid of offers loaded in the background. Each time the view is created, and each time
 * the empty view is tapped, GetOffersAsyncTask runs on the thread pool with the country code, and
 * its sorted result backs a new OfferGridAdapter. Each tile stores its OfferData as the view tag.
 * Tapping a tile opens the offer's track link with ACTION_VIEW and logs an analytics event naming
 * the offer.
 */
package com.peltenor.freewificonnect.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.application.BaseApplication;
import com.peltenor.freewificonnect.asynctask.GetOffersAsyncTask;
import com.peltenor.freewificonnect.constansts.AnalyticsConstants;
import com.peltenor.freewificonnect.helper.AnalyticsHelper;
import com.peltenor.freewificonnect.model.yamobi.OfferData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscoverAppsFragment extends Fragment {
    private GridView appsGrid = null;
    private View emptyView = null;
    private ProgressBar progressBar = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_discover_apps, container, false);
        progressBar = rootView.findViewById(R.id.progress_bar);
        appsGrid = rootView.findViewById(R.id.apps_grid);
        emptyView = rootView.findViewById(R.id.tv_empty_view);
        // The grid shows emptyView only while its adapter is empty, so the empty view also serves
        // as the retry button below.
        appsGrid.setEmptyView(emptyView);
        appsGrid.setOnItemClickListener(mOnItemClickListener);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchOffers();
            }
        });
        fetchOffers();
        return rootView;
    }

    private void fetchOffers() {
        // The spinner replaces the empty view while a request is in flight.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new GetOffersAsyncTask() {
            @Override
            protected void onPostExecute(List<OfferData> offerList) {
                super.onPostExecute(offerList);
                progressBar.setVisibility(View.GONE);
                // Set visible before the adapter is attached; AdapterView then hides it again when
                // the new adapter has items, so it stays only for an empty or null result.
                emptyView.setVisibility(View.VISIBLE);
                // A null result is treated as no offers, so sorting and the adapter still work.
                if (offerList == null) {
                    offerList = new ArrayList<>();
                }
                // Sorts in place using OfferData's own compareTo ordering.
                Collections.sort(offerList);
                appsGrid.setAdapter(new OfferGridAdapter(offerList));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, BaseApplication.getCountryCode());
    }


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The offer comes from the tag set in getView, not from the position.
            OfferData offerData = (OfferData) view.getTag();

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(offerData.getTracklink()));
            startActivity(browserIntent);

            // Label example: app "Foo" with appId 7 and offerId 9 gives "clicked Foo appId:7
            // offerId:9 payout:" followed by the payout.
            AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.CATEFORY_OFFER_WALL, AnalyticsConstants.ACTION_OFFERS, AnalyticsConstants.VALUE_CLICKED
                    + " " + offerData.getAppname() + " appId:" + offerData.getAppId() + " offerId:" + offerData.getOfferId() + " payout:" + offerData.getPayout());
        }
    };

    private class OfferGridAdapter extends BaseAdapter {

        private List<OfferData> mDataList = null;

        OfferGridAdapter(List<OfferData> offerList) {
            // Keeps the list reference passed in, and getCount and getView read it directly.
            mDataList = offerList;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.offer_view, null);
            }

            // A new holder is built and its views looked up on every call. The tag holds the
            // OfferData instead of the holder.
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.offer_icon);
            holder.appName = convertView.findViewById(R.id.tv_app_name);
            holder.ratingBar = convertView.findViewById(R.id.rating_bar);

            OfferData offerData = mDataList.get(position);
            // Clearing the image when there is no icon keeps a recycled tile from showing the
            // previous offer's icon. The name below is cleared for the same reason.
            if (offerData.getIcon() != null) {
                Picasso.with(getActivity()).load(offerData.getIcon()).into(holder.icon);
            } else {
                holder.icon.setImageDrawable(null);
            }
            if (offerData.getAppname() != null && !offerData.getAppname().isEmpty()) {
                holder.appName.setText(offerData.getAppname());
            } else {
                holder.appName.setText("");
            }

            holder.ratingBar.setRating(offerData.getRatings());
            // Read back by mOnItemClickListener when the tile is tapped.
            convertView.setTag(offerData);

            return convertView;
        }

        private class ViewHolder {
            private ImageView icon = null;
            private TextView appName = null;
            private RatingBar ratingBar = null;
        }
    }

}
