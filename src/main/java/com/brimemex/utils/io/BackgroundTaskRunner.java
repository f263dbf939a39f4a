package com.brimemex.utils.io;

import android.os.AsyncTask;

import com.brimemex.dialog.Callback;

/**
 * @description AsyncTask implementation to run background task {@link #backgroundTask} using {@link Callback}
 *              with optional pre and post execute process as {@link Callback}
 * @param <P> AsyncTask Params type
 * @param <R> AsyncTask Result type
 */
public class BackgroundTaskRunner<P,R> extends AsyncTask<P, Void, R> {

	private Callback<R, P> backgroundTask;
	/**
	 * Callback to be executed at {@link #onPreExecute}
	 */
	private Callback<Void, Void> preExecutableTask;
	/**
	 * Callback to be executed at {@link #onPostExecute}
	 */
	private Callback<Void, R> postExecuteTask;

	
	/**
	 * @param backgroundTask {@link #backgroundTask}}
	 */
	public BackgroundTaskRunner(Callback<R, P> backgroundTask) {
		this.backgroundTask = backgroundTask;
	}
	
	/**
	 * @param backgroundCallback {@link #backgroundTask}}
	 * @param postExecuteCallback {@link #postExecuteTask}}
	 */
	public BackgroundTaskRunner(Callback<R, P> backgroundCallback , Callback<Void, R> postExecuteCallback) {
		this.backgroundTask = backgroundCallback;
		this.postExecuteTask = postExecuteCallback;
	}
	
	/**
	 * @param preExecutableTask {@link #preExecutableTask}}
	 * @param backgroundCallback {@link #backgroundTask}}
	 * @param postExecuteTask {@link #postExecuteTask}}
	 */
	public BackgroundTaskRunner(Callback<Void, Void> preExecutableTask,
			Callback<R, P> backgroundCallback, Callback<Void, R> postExecuteTask) {
		super();
		this.preExecutableTask = preExecutableTask;
		this.backgroundTask = backgroundCallback;
		this.postExecuteTask = postExecuteTask;
	}

	@Override
	protected void onPreExecute() 
	{	super.onPreExecute();
		// Every callback is optional; a null one is skipped, so any constructor may leave out pre
		// or post steps.
		if(preExecutableTask != null)
		{	preExecutableTask.callback();
		}
	}
	
	
	/**
	 * The whole params array is passed to the callback as is, and this runs on the background
	 * thread, so the callback must not touch views.
	 */
	@Override
	protected R doInBackground(P... parameters) 
	{	if(backgroundTask != null)
		{	return this.backgroundTask.callback(parameters);
		}
		// Without a background callback the result is null, and the post callback then receives
		// null.
		return null;
	}
	
	@Override
	protected void onPostExecute(R result) {
		super.onPostExecute(result);
		// This runs on the main thread after the background work, so the post callback is where
		// views can be updated with the result.
		if (postExecuteTask != null)
		{	postExecuteTask.callback(result);
		}
	}

	public Callback<Void, Void> getPreExecutableTask() {
		return preExecutableTask;
	}

	public void setPreExecutableTask(Callback<Void, Void> preExecutableTask) {
		this.preExecutableTask = preExecutableTask;
	}

	public Callback<R, P> getBackgroundTask() {
		return backgroundTask;
	}

	public void setBackgroundTask(Callback<R, P> backgroundTask) {
		this.backgroundTask = backgroundTask;
	}

	public Callback<Void, R> getPostExecuteTask() {
		return postExecuteTask;
	}

	public void setPostExecuteTask(Callback<Void, R> postExecuteTask) {
		this.postExecuteTask = postExecuteTask;
	}
	
	



}
