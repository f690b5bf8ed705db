package android.support.v4.content;

import android.os.AsyncTask;

/**
 * Stand-in for the analytics SDK's copy of the support library's ModernAsyncTask: a task whose
 * work runs off the main thread and whose result comes back on it, as the platform's AsyncTask.
 */
public abstract class AnalyseModernAsyncTask extends AsyncTask<Object, Object, Object> {
}
