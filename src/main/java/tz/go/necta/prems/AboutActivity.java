/*
 * Builds the about screen: inflates its layout, makes the toolbar the action bar with an up arrow,
 * and fills in the version text.
 */
package tz.go.necta.prems;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView appVersion = findViewById(R.id.app_version);
        // The version string resource is a format whose placeholder takes the build's version
        // name.
        appVersion.setText(getString(R.string.version, BuildConfig.VERSION_NAME));
    }
}
