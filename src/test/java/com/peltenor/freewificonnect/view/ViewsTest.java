/*
 * Tests FreeWifiListview and WiFiAlertView, both built directly on the application context and fed
 * WifiModel rows. For the list they check the row cap, the visibility of the view-all button, and
 * that the button's callback receives the list type. For the alert they check the signal and
 * security texts, that the connect button is enabled only once the password is long enough, and
 * the show-password toggle.
 */
package com.peltenor.freewificonnect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.dao.WifiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Wi-Fi list and password controls. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Even rows get "secret" + i as the first argument and odd rows get null, so both kinds are
     * built. The second argument falls by one per row from -50.
     */
    private ArrayAdapter<WifiModel> adapterOf(int count) {
        ArrayAdapter<WifiModel> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (int i = 0; i < count; i++) {
            adapter.add(new WifiModel(i % 2 == 0 ? "secret" + i : null, -50 - i, "[ESS]"));
        }
        return adapter;
    }

    @Test
    public void aCappedListShowsItsRowsAndViewAllReportsTheListType() {
        // Both constructors are exercised, the second with an empty attribute set.
        FreeWifiListview[] lists = {new FreeWifiListview(context),
                new FreeWifiListview(context, Robolectric.buildAttributeSet().build())};
        for (FreeWifiListview list : lists) {
            // A one-element array lets the lambda record the reported list type.
            String[] reported = new String[1];
            list.setListType("open_wifi");
            list.setViewAllOnClickListener(listType -> reported[0] = listType);
            // A cap of 2 against 4 adapter rows means two rows stay hidden.
            list.setMaxVisibleCount(2);
            list.setTitle("Open WiFi");
            ArrayAdapter<WifiModel> adapter = adapterOf(4);
            list.setAdapter(adapter);

            assertEquals("Open WiFi", ((TextView) list.findViewById(R.id.wifi_list_title)).getText());
            LinearLayout rows = list.findViewById(R.id.wifi_list);
            assertEquals(2, rows.getChildCount());
            assertNotNull(list.getAdView());
            View viewAll = list.findViewById(R.id.view_all_btn);
            // The view-all button shows because rows are hidden.
            assertEquals(View.VISIBLE, viewAll.getVisibility());
            viewAll.performClick();
            assertEquals("open_wifi", reported[0]);

            // This leaves three rows under a cap of three, so nothing is hidden and view all must
            // disappear after notifyDatasetChanged rebuilds the rows.
            adapter.remove(adapter.getItem(3));
            list.setMaxVisibleCount(3);
            list.notifyDatasetChanged();
            assertEquals(3, rows.getChildCount());
            assertEquals(View.GONE, viewAll.getVisibility());
        }
    }

    @Test
    public void withoutACapEveryRowShowsAndViewAllHides() {
        FreeWifiListview list = new FreeWifiListview(context);
        // With no cap set, all five rows show.
        list.setAdapter(adapterOf(5));
        assertEquals(5, ((LinearLayout) list.findViewById(R.id.wifi_list)).getChildCount());
        assertEquals(View.GONE, list.findViewById(R.id.view_all_btn).getVisibility());
    }

    @Test
    public void alertShowsTheNetworkAndEnablesConnectFromEightCharacters() {
        WiFiAlertView alert = new WiFiAlertView(context);
        alert.setData(new WifiModel(null, -61, "[WPA2-PSK-CCMP][ESS]"));
        assertEquals("-61", ((TextView) alert.findViewById(R.id.tv_signal_strength)).getText().toString());
        assertEquals("[WPA2-PSK-CCMP][ESS]", ((TextView) alert.findViewById(R.id.tv_security)).getText());

        Button connect = new Button(context);
        // The method name is used as declared.
        alert.setPosititveAlertButton(connect);
        // With an empty password, connect stays disabled.
        assertFalse(connect.isEnabled());
        EditText password = alert.findViewById(R.id.et_password);
        // Seven characters keep connect disabled and eight enable it, so eight is the threshold.
        password.setText("1234567");
        assertFalse(connect.isEnabled());
        password.setText("12345678");
        assertTrue(connect.isEnabled());
        assertEquals("12345678", alert.getPassword());

        CheckBox show = alert.findViewById(R.id.check_show_password);
        // The password is hidden by default.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        show.setChecked(true);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Shown passwords use the plain text input class.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        // The cursor stays at the end, after the eight characters, when the password is revealed.
        assertEquals(8, password.getSelectionStart());
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
