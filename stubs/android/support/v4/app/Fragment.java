package android.support.v4.app;

/**
 * Stand-in for the support library's Fragment (served only as an AAR that Maven puts on no class
 * path): it hands on to the platform's android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
