/*
 * Process-wide state kept on the Application. FontPreviewNew reads launchTime, and it reads and
 * bumps previewCount, which starts at zero in each new process.
 */
package com.dorvivio.android.font.glad.romance;

import android.app.Application;

public class MyApp extends Application {

    private int previewCount;
    private long launchTime;

    public int getPreviewCount() {
        return previewCount;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public void setPreviewCount(int previewCount) {
        this.previewCount = previewCount;
    }



}
