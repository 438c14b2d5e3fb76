/*
 * Previews one font. It reads the font name and ttf file from the launching intent, loads the
 * typeface from assets/fonts/, and applies it to the name label and five sample views, each of
 * which gets a random sentence. A button opens system display settings, and Up returns to the
 * parent screen. While MyApp's preview counter is 6 or less, an interstitial that is already
 * loaded is shown and the counter goes up by one.
 */
package com.dorvivio.android.font.glad.romance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.dorvivio.android.font.glad.romance.ads.InterstitialHolder;

import java.io.InputStream;
import java.util.Random;

public class FontPreviewNew extends AppCompatActivity {

    TextView fontNameLabel;
    TextView sampleText1;
    TextView sampleText2;
    TextView sampleText3;
    TextView sampleText4;
    TextView sampleText5;

    Button settingsButton;

    InputStream fontStream = null;
    long launchTime;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_preview);

        fontNameLabel = findViewById(R.id.lblFontName);
        sampleText1 = findViewById(R.id.textView1);
        sampleText2 = findViewById(R.id.textView2);
        sampleText3 = findViewById(R.id.textView3);
        sampleText4 = findViewById(R.id.textView4);
        sampleText5 = findViewById(R.id.textView5);

        settingsButton = findViewById(R.id.buttonSettings);

        // Expects the fontName and ttf extras that FontList puts on its intent.
        final Bundle extras = getIntent().getExtras();
        final String fontName = extras.getString("fontName");
        fontNameLabel.setText(fontName);
                final String path = extras.getString("ttf");

        // Follows the same asset path rule as FontAdapter: ttf is relative to assets/fonts/.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + path);

        fontNameLabel.setTypeface(typeface);
        sampleText1.setTypeface(typeface);
        sampleText2.setTypeface(typeface);
        sampleText3.setTypeface(typeface);
        sampleText4.setTypeface(typeface);
        sampleText5.setTypeface(typeface);

        // The cast holds only when MyApp is the app's Application class.
        MyApp appManager = (MyApp) getApplication();
        launchTime = appManager.getLaunchTime();

        // Each call draws independently, so two views can show the same sentence.
        sampleText1.setText(getRandomSentence());
        sampleText1.setText(getRandomSentence());
        sampleText2.setText(getRandomSentence());
        sampleText3.setText(getRandomSentence());
        sampleText4.setText(getRandomSentence());
        sampleText5.setText(getRandomSentence());

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(createDisplaySettingsIntent());
            }
        });

				/* INTERSTITIAL AD LOAD */
        InterstitialHolder.getInstance();

        int previewCount = appManager.getPreviewCount();

        // Counter values 0 through 6 allow a show, so at most seven ads appear per process. At 6,
        // a show raises the count to 7 and later previews skip.
        if (previewCount <= 6) {
            final InterstitialAd interstitial = InterstitialHolder.getInterstitial();

            // An ad that hasn't finished loading is skipped, and the count is left unchanged.
            if (interstitial.isLoaded()) {
                interstitial.show();
                previewCount++;
                appManager.setPreviewCount(previewCount);

            }

        }
    }

    private Intent createDisplaySettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;

    }

    public String getRandomSentence() {
        Random randomGenerator = new Random();
        String[] sentences = getResources().getStringArray(R.array.sentences);

        // The array must be non-empty, since nextInt(0) throws; one trailing space is appended.
        return sentences[randomGenerator.nextInt(sentences.length)] + " ";
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to the parent activity declared for this one.
                NavUtils.navigateUpFromSameTask(FontPreviewNew.this);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;

    }
}
