/*
 * MyTask wraps a private AsyncTask subclass, Runner, and relays each of its callbacks to a
 * matching overridable MyTask method, so subclasses never extend AsyncTask. The task's only state
 * is its single Runner, which executeOnExecutor starts and cancel and isCancelled query.
 */
package com.dianping.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * A background task on {@link AsyncTask}: {@link #doInBackground} runs on the executor, the
 * other steps on the main thread; {@link #notifyProgress} takes what {@link #publishProgress}
 * sends, {@link #deliverResult} the result unless the task was cancelled.
 */
public abstract class MyTask<Params, Progress, Result> {

    /**
     * AsyncTask runs only once, so a second executeOnExecutor on the same MyTask throws
     * IllegalStateException.
     */
    private final Runner runner = new Runner();

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void notifyProgress(Progress... progress) {
    }

    public void deliverResult(Result result) {
    }

    public void onCancelled() {
    }

    public final MyTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        runner.executeOnExecutor(executor, params);
        return this;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return runner.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return runner.isCancelled();
    }

    protected final void publishProgress(Progress... progress) {
        runner.publish(progress);
    }

    private class Runner extends AsyncTask<Params, Progress, Result> {

        @Override
        protected void onPreExecute() {
            // The MyTask.this qualifier is needed because Runner has its own method of this name,
            // and an unqualified call would recurse.
            MyTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return MyTask.this.doInBackground(params);
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            notifyProgress(values);
        }

        @Override
        protected void onPostExecute(Result result) {
            deliverResult(result);
        }

        @Override
        protected void onCancelled() {
            MyTask.this.onCancelled();
        }

        /**
         * AsyncTask.publishProgress is protected in another package, so MyTask can reach it only
         * through this Runner method.
         */
        void publish(Progress... progress) {
            publishProgress(progress);
        }
    }
}
