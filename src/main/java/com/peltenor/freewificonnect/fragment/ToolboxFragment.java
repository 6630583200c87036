/*
 * Shows a fixed grid of five tools and opens the matching activity when one is tapped.
 * ToolboxAdapter draws each cell from parallel icon and title arrays indexed by grid position.
 * processClick maps the same position, through the int constants, to an activity and an analytics
 * event under TOOLBOX. Router configuration opens only while Wi-Fi is connected; otherwise a toast
 * is shown. The constants and the array order must stay aligned.
 */
package com.peltenor.freewificonnect.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.activity.toolbox.BonjourActivity;
import com.peltenor.freewificonnect.activity.toolbox.NetworkScannerActivity;
import com.peltenor.freewificonnect.activity.toolbox.RouterConfigurationActivity;
import com.peltenor.freewificonnect.activity.toolbox.SmartWifiActivity;
import com.peltenor.freewificonnect.activity.toolbox.WifiHotspotActivity;
import com.peltenor.freewificonnect.common.WiFiUtils;
import com.peltenor.freewificonnect.constansts.AnalyticsConstants;
import com.peltenor.freewificonnect.helper.AnalyticsHelper;

public class ToolboxFragment extends Fragment {
    /**
     * These are grid positions, and each must equal the index of its tool in imageIds and
     * stringIds. For example, position 1 shows ic_bonjour_browser with the bonjour_browser title
     * and opens BonjourActivity.
     */
    public final static int WIFI_HOTSPOT = 0;
    public final static int BONJOUR_BROWSER = 1;
    public final static int SMART_WIFI = 2;
    public final static int NETWORK_SCANNER = 3;
    public final static int ROUTER_CONFIGURATION = 4;

    private GridView toolboxGridview = null;
    private ToolboxAdapter toolboxAdapter = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance and reattached in each onCreateView, so the adapter
        // outlives view recreation.
        toolboxAdapter = new ToolboxAdapter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_toolbox, container, false);
        toolboxGridview = rootView.findViewById(R.id.toolbox_grid);
        toolboxGridview.setAdapter(toolboxAdapter);
        toolboxGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processClick(position);
            }
        });
        return rootView;
    }

    private void processClick(int position) {
        Intent openActivityIntent;
        // Positions outside 0 to 4 match no case and do nothing.
        switch (position) {
            case WIFI_HOTSPOT:
                openActivityIntent = new Intent(getActivity(), WifiHotspotActivity.class);
                startActivity(openActivityIntent);
                // The null third argument means these events carry no label.
                AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.TOOLBOX, AnalyticsConstants.WIFI_HOTSPOT, null);
                break;
            case BONJOUR_BROWSER:
                openActivityIntent = new Intent(getActivity(), BonjourActivity.class);
                startActivity(openActivityIntent);
                AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.TOOLBOX, AnalyticsConstants.BONJOUR_BROWSER, null);
                break;
            case SMART_WIFI:
                openActivityIntent = new Intent(getActivity(), SmartWifiActivity.class);
                startActivity(openActivityIntent);
                AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.TOOLBOX, AnalyticsConstants.SMART_WIFI, null);
                break;
            case NETWORK_SCANNER:
                openActivityIntent = new Intent(getActivity(), NetworkScannerActivity.class);
                startActivity(openActivityIntent);
                AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.TOOLBOX, AnalyticsConstants.NETWORK_SCANNER, null);
                break;
            case ROUTER_CONFIGURATION:
                // Router configuration needs a connected Wi-Fi network. Without one, only a short
                // toast is shown and no analytics event is sent.
                if (WiFiUtils.isWifiConnected(getActivity())) {
                    openActivityIntent = new Intent(getActivity(), RouterConfigurationActivity.class);
                    startActivity(openActivityIntent);
                    AnalyticsHelper.getInstance().trackEvent(AnalyticsConstants.TOOLBOX, AnalyticsConstants.CONFIGURE_ROUTER, null);
                } else {
                    Toast.makeText(getActivity(), R.string.no_wifi_connected_text, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public static class ToolboxAdapter extends BaseAdapter {
        /**
         * Parallel to stringIds by index. getCount uses this length, so both arrays must have the
         * same number of entries or getView would index past the end of stringIds.
         */
        private int imageIds[] = {R.drawable.ic_wifi_hotspot,
                R.drawable.ic_bonjour_browser,
                R.drawable.ic_smart_wifi,
                R.drawable.ic_network_scanner,
                R.drawable.ic_router_configuration};

        private int stringIds[] = {R.string.tool_hotspot_title,
                R.string.bonjour_browser,
                R.string.smart_wifi,
                R.string.network_scanner,
                R.string.router_configuration_text};

        private LayoutInflater layoutInflater = null;

        public ToolboxAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the title's string resource id as a boxed Integer, not the text.
            return stringIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Passing parent with attachToRoot false gives the cell layout params from the
                // grid without adding it yet.
                convertView = layoutInflater.inflate(R.layout.toolbox_grid_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                // The holder is kept in the tag so recycled cells skip the findViewById lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // setText with an int resolves the string resource.
            viewHolder.toolName.setText(stringIds[position]);
            viewHolder.toolImg.setImageResource(imageIds[position]);
            return convertView;
        }

        public static class ViewHolder {
            public ImageView toolImg = null;
            public TextView toolName = null;

            public ViewHolder(View rootView) {
                // A null root leaves both fields null.
                if (rootView != null) {
                    toolImg = rootView.findViewById(R.id.tool_img);
                    toolName = rootView.findViewById(R.id.tool_name);
                }
            }
        }
    }

}
