/*
 * Screen callbacks for one message: content, retry on error, loading and read status.
 */
package app.messages;

import org.json.JSONObject;

public interface MessageDetailView  {
    void displayMessage(JSONObject message);
    void showErrorRetry();
    void showLoading();
    void showMessageReadProgessBar();
    void showMessageRead();
}
