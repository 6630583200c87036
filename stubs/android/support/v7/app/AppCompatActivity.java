package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (served only as an AAR that Maven puts on
 * no class path): it hands on to the platform's Activity and its action bar.
 */
public class AppCompatActivity extends Activity {
    /**
     * Returns the platform's android.app.ActionBar, not the support library's own ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
