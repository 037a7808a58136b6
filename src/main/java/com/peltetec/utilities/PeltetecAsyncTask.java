/*
 * Base AsyncTask for the app's backend calls. The constructors record the caller and start
 * jsonRequest with the session UserId. onPreExecute opens a progress dialog on the caller, and
 * doInBackground checks the network and returns true to mean stop. onPostExecute closes the dialog
 * and, when the result is false, reports the failure taken from jsonResponse and status.
 */
package com.peltetec.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;

import com.peltetec.services.R;
import com.peltetec.services.methods.ControllerLog;

import org.json.JSONObject;

/*
 * Base of every controller: it carries the screen that started the task, the request and the reply,
 * shows the progress dialog while the task runs and the failure when it ends without success.
 * */
public class PeltetecAsyncTask extends AsyncTask<String, String, Boolean> {

    /**
     * Only one of fragment and activity is set, by the constructor used; context is set by every
     * constructor except the no-argument one (for a fragment it is the fragment's activity).
     */
    protected BaseFragment fragment;
    protected AppCompatActivity activity;
    protected Context context;

    /**
     * Made in the constructor with the session user, {"UserId": UserSession.UserId}, so subclass
     * constructors may add to it straight after super(...).
     */
    protected JSONObject jsonRequest;
    protected JSONObject jsonResponse;
    /**
     * Status code appended to the generic failure text; 0 means no code is shown.
     */
    protected int status;

    private PeltetecProgressDialog progressDialog;
    /**
     * Set when doInBackground stopped the task and already told the user why.
     */
    private boolean stopped = false;

    /**
     * With no context, no progress dialog is made, the network is not checked and no failure can
     * be shown.
     */
    public PeltetecAsyncTask() {
        initRequest();
    }

    public PeltetecAsyncTask(BaseFragment fragment) {
        this.fragment = fragment;
        // getActivity can be null when the fragment is not attached, which leaves context null.
        this.context = fragment.getActivity();
        initRequest();
    }

    public PeltetecAsyncTask(AppCompatActivity activity) {
        this.activity = activity;
        this.context = activity;
        initRequest();
    }

    public PeltetecAsyncTask(Context context) {
        this.context = context;
        initRequest();
    }

    private void initRequest() {
        jsonRequest = new JSONObject();
        try {
            // UserId is read at construction, so the request carries whatever value UserSession
            // held at that moment.
            jsonRequest.put("UserId", UserSession.UserId);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    public int getUserId() {
        return UserSession.UserId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog shows itself on construction and cannot be cancelled; onPostExecute dismisses it.
        try {
            // For an activity, both activity and context are set, so activity is checked before
            // the bare context.
            if (fragment != null)
                progressDialog = new PeltetecProgressDialog(fragment);
            else if (activity != null)
                progressDialog = new PeltetecProgressDialog(activity);
            else if (context != null)
                progressDialog = new PeltetecProgressDialog(context);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    /**
     * Returns true when the task must stop. Without a network connection the user is told (the
     * dialogs post themselves to the main thread) and nothing is sent.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // The true returned here reaches onPostExecute, which then shows nothing more.
        if (context != null && !isConnected()) {
            stopped = true;
            if (fragment != null)
                BaseFragment.withoutInternetRestart(fragment);
            else
                BaseFragment.withoutInternet(context);
            return true;
        }
        return false;
    }

    /**
     * Closes the progress dialog; a false result shows the failure, with the Description of the
     * reply's Status, or else the generic error and the status code. Subclasses that show their own
     * failure pass true.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        // Example: a reply whose Status.Description is "Insufficient funds" shows that text. With
        // no Description and status 500, the generic message is shown followed by " (500)".
        if (!result && !stopped)
            showFailure();
    }

    private void showFailure() {
        try {
            // A fragment that is gone has nowhere to show the dialog.
            Context dialogContext = context;
            if (fragment != null)
                dialogContext = fragment.isAdded() ? fragment.getActivity() : null;
            if (dialogContext == null)
                return;

            String message = "";
            if (jsonResponse != null && jsonResponse.optJSONObject("Status") != null)
                message = jsonResponse.optJSONObject("Status").optString("Description", "");
            if (message.isEmpty())
                message = dialogContext.getString(R.string.str_error_processing) + (status != 0 ? " (" + status + ")" : "");
            BaseFragment.showError(message, dialogContext);
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
    }

    private boolean isConnected() {
        // Needs context; doInBackground calls this only when context is non-null.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
