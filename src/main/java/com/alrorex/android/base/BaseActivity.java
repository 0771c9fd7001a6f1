package com.alrorex.android.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity base: names the fragments placed in a container, for their tags and back-stack entries.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public String makeFragmentName(int containerId, int index) {
        return "android:switcher:" + containerId + ":" + index;
    }
}
