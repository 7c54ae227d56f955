package com.galvadex.mpmdagger.ui;

import com.galvadex.mpmdagger.models.MessageModel;

import java.util.List;

import app.messages.MessagesView;

/**
 * Every method does nothing. The class has no state, so get() always returns one shared instance.
 */
public class MessagesNullView implements MessagesView {

    private static final MessagesNullView instance = new MessagesNullView();

    public static MessagesNullView get() {
        return instance;
    }

    @Override
    public void hideLoading() {

    }

    public void showErrorRetry() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void updateMessages(MessageModel message, int total) {

    }

    @Override
    public void displayMessages(List<MessageModel> messages, int total) {

    }

    @Override
    public void displayNoMessages() {

    }
}
