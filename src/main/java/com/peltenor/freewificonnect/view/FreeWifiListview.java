/*
 * Renders an adapter's rows into a vertical container, not a scrolling list, under a title, with
 * an optional "view all" button and an ad view. A caller sets the adapter, and optionally a row
 * cap and a list type; makeView then inflates one row per item up to the cap. The button appears
 * only when the cap hides items, and a click reports the stored list type to the registered
 * listener. Calling setMaxVisibleCount after setAdapter has no effect until the adapter is set
 * again or notifyDatasetChanged runs.
 */
package com.peltenor.freewificonnect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.dao.WifiModel;

public class FreeWifiListview extends LinearLayout {

    private TextView openWifiTitle;
    private LinearLayout openWifiListContainer;
    private TextView viewAllBtn;
    private AdView adView;

    private BaseAdapter adapter;

    /**
     * True until setMaxVisibleCount is called; after that, rows are capped at maxVisibleCount.
     */
    private boolean showAll = true;
    private int maxVisibleCount = 0;

    private String listType = null;

    public interface OnViewAllClickListener {
        void onClick(String listType);
    }
    private OnViewAllClickListener viewAllOnClickListener = null;


    public FreeWifiListview(Context context) {
        super(context);
        initView();
    }

    public FreeWifiListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        // Attaches the layout to this view, so the findViewById calls below resolve from inside
        // it.
        inflate(getContext(), R.layout.free_wifi_listview_layout, this);

        openWifiTitle = findViewById(R.id.wifi_list_title);
        openWifiListContainer = findViewById(R.id.wifi_list);
        viewAllBtn = findViewById(R.id.view_all_btn);
        adView = findViewById(R.id.ad_view);

        viewAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored; otherwise the listener gets
                // listType, which may still be null.
                if(viewAllOnClickListener != null) {
                    viewAllOnClickListener.onClick(listType);
                }
            }
        });

    }

    public AdView getAdView() {
        return adView;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;

        if(openWifiListContainer != null) {
            // Clears the old rows first; without this, each call would append a second copy of the
            // list.
            openWifiListContainer.removeAllViews();
            makeView();
        }

    }

    public void setTitle(String title) {
        if(openWifiTitle != null) {
            openWifiTitle.setText(title);
        }
    }

    private void makeView(){
        if(adapter != null){
            int renderViewCount = 0;
            int sharedPasswordWifiCount = 0;
            if(showAll){
                renderViewCount = adapter.getCount();
            }
            else{
                // With a cap of 3 and 5 items, 3 rows are rendered; a cap of 0 renders none.
                renderViewCount = Math.min(maxVisibleCount, adapter.getCount());
            }

            for(int i=0;i<renderViewCount;i++){
                // Items that are not WifiModel get no row, but they still count toward the cap.
                if(adapter.getItem(i) instanceof WifiModel) {
                    WifiModel wi = (WifiModel)adapter.getItem(i);
                    if(wi.getPassword() != null && !wi.getPassword().isEmpty()) {
                        sharedPasswordWifiCount++;
                    }
                    // A null convertView means each row is built fresh by the adapter.
                    openWifiListContainer.addView(adapter.getView(i, null, openWifiListContainer));
                }
            }

            // With 3 of 5 items shown the button is visible; with all 5 shown it is gone.
            if(renderViewCount < adapter.getCount()) {
                viewAllBtn.setVisibility(VISIBLE);
            }
            else {
                viewAllBtn.setVisibility(GONE);
            }
        }

    }

    public void notifyDatasetChanged() {
        if(openWifiListContainer != null) {
            openWifiListContainer.removeAllViews();
            makeView();
        }
    }

    /**
     * Only stores the cap; the rows are rebuilt later by setAdapter or notifyDatasetChanged.
     */
    public void setMaxVisibleCount(int maxVisibleCount) {
        this.maxVisibleCount = maxVisibleCount;
        showAll = false;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setViewAllOnClickListener(OnViewAllClickListener viewAllOnClickListener) {
        this.viewAllOnClickListener = viewAllOnClickListener;
    }
}
