/*
 * Shows a screen with a toolbar and a floating button that closes it. An interstitial ad is
 * prepared in onCreate. The back key goes through InterstitialManager.showAd with finish set to
 * true, so the activity ends after the ad closes, or at once when no ad is shown.
 */
package c;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.common.InterstitialManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class sources_Activity extends AppCompatActivity {
    InterstitialManager interstitialManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sources);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button finishes the activity directly, with no ad.
                finish();
            }
        });

        // Load interstitial ad
        interstitialManager = new InterstitialManager();
        interstitialManager.loadAd(sources_Activity.this);
    }

    /**
     * super.onBackPressed is not called, so closing depends on showAd; if showAd throws before
     * reaching its finish step, the exception is swallowed and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        // Show interstitial ad before closing
        interstitialManager.showAd(sources_Activity.this, true);
    }

}
