package app.support;

import android.app.Activity;

/**
 * Stand-in for the support SDK's base of its screen activity (not served).
 */
public class ParentActivity extends Activity {
}
