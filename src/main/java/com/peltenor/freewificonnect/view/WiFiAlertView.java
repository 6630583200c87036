/*
 * Builds the body of a Wi-Fi connect dialog, showing a network's signal level and security and
 * taking a password. A show-password checkbox switches the field between masked and visible text.
 * The dialog's connect button is handed in through setPosititveAlertButton, which sets its initial
 * state; a text watcher then keeps it enabled only while the password has at least 8 characters.
 * Until the button is handed in, typing changes nothing.
 */
package com.peltenor.freewificonnect.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltenor.freewificonnect.R;
import com.peltenor.freewificonnect.dao.WifiModel;

public class WiFiAlertView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private TextView mTvSignalStrength = null;
    private TextView mTvSecurity = null;
    private EditText mEtPassword = null;
    private CheckBox mCheckBox = null;

    private Button mPositiveButton = null;

    public WiFiAlertView(Context context) {
        super(context);
        inflate(context, R.layout.wifi_alert_view, this);
        mTvSignalStrength = findViewById(R.id.tv_signal_strength);
        mTvSecurity = findViewById(R.id.tv_security);
        mEtPassword = findViewById(R.id.et_password);
        mCheckBox = findViewById(R.id.check_show_password);

        mCheckBox.setOnCheckedChangeListener(this);

        // The watcher checks mPositiveButton on each change, so it is harmless to attach it before
        // the button exists.
        mEtPassword.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Null until setPosititveAlertButton runs.
            if (mPositiveButton != null) {
                // The connect button is enabled only for passwords of at least 8 characters.
                mPositiveButton.setEnabled(s.length() >= 8);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked shows the typed characters; unchecked masks them again.
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so it is put back at the end; for "abcdefgh"
        // that is position 8.
        mEtPassword.setSelection(getPassword().length());
    }

    public void setData(WifiModel wiFiModel) {
        // The level is converted to its string form before it is shown.
        mTvSignalStrength.setText(""+wiFiModel.getLevel());
        mTvSecurity.setText(wiFiModel.getCapability());
    }

    public String getPassword() {
        return mEtPassword.getText().toString();
    }

    public void setPosititveAlertButton(Button btnConnect) {
        mPositiveButton = btnConnect;
        // Sets the starting state from text already typed; the watcher only reacts to later edits.
        mPositiveButton.setEnabled(getPassword().length() >= 8);
    }
}
