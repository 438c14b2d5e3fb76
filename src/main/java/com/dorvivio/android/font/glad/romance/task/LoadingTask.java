/*
 * Simulates loading work on a background thread and reports it to the UI. doInBackground sleeps
 * through ten steps and publishes a percentage at each one. onProgressUpdate writes that
 * percentage to the progress bar on the UI thread, and onPostExecute then calls the callback's
 * onComplete.
 */
package com.dorvivio.android.font.glad.romance.task;

import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class LoadingTask extends AsyncTask<String, Integer, Integer> {

	public interface ProgressCallback {
		public void onComplete();
	}
	
	private final ProgressBar progressBar;
	private final ProgressCallback callback;
	private final AppCompatActivity host;
	
	public LoadingTask(ProgressBar progressBar, ProgressCallback callback, AppCompatActivity host){
		this.progressBar = progressBar;
		this.callback = callback;
		this.host = host;
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		return doWork(params);
	}
	
	protected Integer doWork(String... params) {
		if (isReady()) {
			runProgressLoop();
		}
		// The result reaches notifyFinished, but the callback receives no value.
		return 1234;
	}
	
	private boolean isReady() {
		return true;
	}
	
	// Publishes progress in ten steps, pausing between each step.
	private void runProgressLoop() {
		int loop = 10;
		int sleepConst = 300;
        for(int i = 0; i < loop; i++) {
        	// The float cast avoids integer division, so i/10 scaled to percent gives 0, 10, … 90;
        	// for example, i=9 yields 90, and 100 is never published.
        	int prog = (int) (((float)i/loop)*100.0f);
            publishProgress(prog);
            // An interrupt is ignored and the loop goes on to the next step.
            try {
				Thread.sleep(sleepConst);
			} catch (InterruptedException e) {
			}
        } 		
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		notifyFinished(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}
	
	protected void updateProgress(Integer... values) {
		super.onProgressUpdate(values);
        // Each publishProgress call passes one value, so only values[0] is read.
        progressBar.setProgress(values[0]);
	}
	
	protected void notifyFinished(Integer result) {
		super.onPostExecute(result);
		
		callback.onComplete();
	}
	
}
