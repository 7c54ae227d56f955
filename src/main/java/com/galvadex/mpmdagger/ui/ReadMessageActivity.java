package com.galvadex.mpmdagger.ui;

import android.os.Bundle;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.models.MessageModel;

import com.galvadex.mpmpanel.app.MpmPanelApp;

import app.messages.MessageDetailPresenter;
import app.messages.MessageDetailView;
import app.messages.PresenterLoaderFactory;

import modules.MessagesModule;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ReadMessageActivity extends ViewActivity<MessageDetailPresenter>
        implements MessageDetailView {

    private static String TAG = "ReadMessageActivity";
    public static final String MESSAGE_MODEL_KEY = "messagemodelkey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MpmPanelApp.getAppComponent().newReadMessageComponent(
                new PresenterLoaderFactory(MpmPanelApp.getAppComponent().getContext()),
                new MessagesModule()).inject(this);

        setContentView(R.layout.view_readmessage);
        // The title is left blank; message content is shown in the layout instead.
        setTitle("");
    }
    @Override
    public void onPause() {
        // The view is detached before super.onPause and attached again in onResume.
        presenter.detachView();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.attachView(this);

        // The message is re-read from the intent on every resume, so the presenter receives it
        // again each time.
        MessageModel messageModel = Parcels.unwrap(
                getIntent().getParcelableExtra(MESSAGE_MODEL_KEY));

        presenter.setMessage(messageModel);
    }

    public void hideLoading() {

    }

    @Override
    public void showErrorRetry() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void displayMessage(JSONObject message) {
        String title = null;
        String text = null;
        String time = null;
        try {
            title = message.has("title") ?
                    message.getString("title") : null;
            text = message.has("text") ?
                    message.getString("text") : null;
            // msgtime is optional and is shown whether or not the title and text are.
            if (message.has("msgtime")) {
                time = message.getString("msgtime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (title != null && text != null) {
            // For example, title "Hello" shows as "Hello:". Neither field is shown unless both
            // keys were read.
            root.id(R.id.messageTitleView).text(title + ":");
            root.id(R.id.messageTextView).text(text);
        }
        if (time != null) {
            root.id(R.id.sentTextView).text(time);
        }
    }

    @Override
    public void showMessageRead() {
        root.id(R.id.readMessageProgresBar).gone();
        root.id(R.id.readMessageText).visible();
    }

    @Override
    public void showMessageReadProgessBar() {
        root.id(R.id.readMessageProgresBar).visible();
    }
}
