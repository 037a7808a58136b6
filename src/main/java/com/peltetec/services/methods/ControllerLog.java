/*
 * Turns an exception's stack trace into a JSON message tagged with UserSession.UserId. It can run
 * as a silent background task, or be called directly through the static sendMessage, as the other
 * controllers do from their catch blocks.
 */
package com.peltetec.services.methods;

import com.peltetec.utilities.PeltetecAsyncTask;
import com.peltetec.utilities.UserSession;

import org.json.JSONObject;

public class ControllerLog extends PeltetecAsyncTask {

    private Exception exception;

    public ControllerLog(Exception aException) {
        this.exception = aException;
    }

    /**
     * The empty overrides replace the base hooks without calling super, so running this task shows
     * nothing on screen.
     */
    @Override
    protected void onPreExecute() { }

    @Override
    protected void onPostExecute(Boolean result) { }

    protected Boolean doInBackground(String... data) {
        sendMessage(exception);
        return true;
    }

    public static void sendMessage(final Exception exception) {
        final StringBuilder msg = new StringBuilder("");
        exception.printStackTrace();
        final JSONObject request = new JSONObject();
        try {
            // Each stack frame becomes one line, so a two-frame trace gives two newline-terminated
            // lines.
            for (StackTraceElement element: exception.getStackTrace()) {
                msg.append(element.toString()).append("\n");
            }
            request.put("Message",msg);
            request.put("UserId", UserSession.UserId);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
