/*
 * Shows the about screen and appends the installed package's version name to the title text from
 * the layout.
 */
package com.alrorex.android.navigation.settings.status_to_do;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.alrorex.android.R;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView title = (TextView) findViewById(R.id.title);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The layout's title is kept, followed by a space and the versionName.
            title.setText(title.getText() + " " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(AboutActivity.class.getSimpleName(), e);
        }
    }
}
