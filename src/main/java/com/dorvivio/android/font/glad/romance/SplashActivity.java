/*
 * Shows a full-screen splash with a progress bar while LoadingTask runs. When the task reports
 * completion through onComplete, the activity starts FontList and finishes, so Back does not
 * return to the splash. Each resume also asks InterstitialHolder to load an ad, and destroying the
 * activity cancels the task.
 */
package com.dorvivio.android.font.glad.romance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.dorvivio.android.font.glad.romance.ads.InterstitialHolder;
import com.dorvivio.android.font.glad.romance.task.LoadingTask;

public class SplashActivity extends AppCompatActivity implements LoadingTask.ProgressCallback {

    private LoadingTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        ProgressBar progressBar = findViewById(R.id.activity_splash_progress_bar);
        task = new LoadingTask(progressBar, this,this);
        task.execute();
    }

    @Override
    public void onComplete() {
        finishSplash();
    }

    private void finishSplash() {
        openFontList();
        finish();
    }

    private void openFontList() {
        Intent intent = new Intent(this, FontList.class);
        // Finishing after startActivity drops the splash from the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InterstitialHolder.getInstance();
        InterstitialHolder.loadAd(this);
    }

    @Override
    protected void onDestroy() {
        // A splash recreated after rotation starts its own task, so this one must not open the list.
        task.cancel(true);
        super.onDestroy();
    }

}
