// Stand-in for the support library's AppCompatActivity (not served): the platform Activity, whose
// action bar comes from the platform theme.
package android.support.v7.app;

import android.app.Activity;

/**
 * Has no getSupportActionBar, unlike the library's class.
 */
public class AppCompatActivity extends Activity {
}
