package com.galvadex.mpmdagger.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.models.MessageModel;

import com.galvadex.mpmpanel.app.MpmPanelApp;

import app.messages.MessagesPresenter;
import app.messages.MessagesView;
import app.messages.PresenterLoaderFactory;

import modules.MessagesModule;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Message list screen. The presenter arrives through ViewFragment's loader, and results come back
 * through the MessagesView callbacks.
 */
public class MessagesFragment extends ViewFragment<MessagesPresenter> implements
        MessagesView {

    private static final String TAG = MessagesFragment.class.getSimpleName();

    private RecyclerView            mMessagesRecyclerView = null;
    private MessagesAdapter         mMessagesAdapter = null;
    private boolean                 mIsFromPauseState = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();

        // Initialize header
        if (activity != null && activity instanceof MainScreenHeaderView) {
            ((MainScreenHeaderView) activity).showHeader(0, R.string.messages);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen here, before ViewFragment.onViewCreated sets up the loader whose
        // onCreateLoader reads presenterLoaderLazy.
        PresenterLoaderFactory        presenterLoaderFactory = new PresenterLoaderFactory(MpmPanelApp.getAppComponent().getContext());
        MessagesModule                messagesModule = new MessagesModule();

        MpmPanelApp.getAppComponent().newMessagesComponent(
                presenterLoaderFactory,
                messagesModule).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.view_messages, container, false);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPause() {
        super.onPause();

        mIsFromPauseState = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.messages);

        // restoreState runs only on a resume that follows a pause, not on the first resume after
        // creation.
        if (mIsFromPauseState == true) {
            mIsFromPauseState = false;

            presenter.restoreState();
        }

        // This runs on every resume, including the first.
        presenter.loadMessages(false); // reload list
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMessagesRecyclerView = (RecyclerView) root.id(R.id.messagesRecyclerView).getView();
        // A new, empty adapter is made for each created view; rows come back through the next
        // loadMessages.
        mMessagesAdapter = new MessagesAdapter(getContext(), R.layout.message_item);
        mMessagesRecyclerView.setAdapter(mMessagesAdapter);
    }

    public void showErrorRetry() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void updateMessages(MessageModel item, int total) {

        // An incoming message is always inserted at the top of the list.
        mMessagesAdapter.addFirstItem(item);
        mMessagesAdapter.notifyDataSetChanged();

        mMessagesRecyclerView.setVisibility(View.VISIBLE);
        root.id(R.id.noMessagesTextView).gone();
    }

    @Override
    public void displayMessages(List<MessageModel> items, int total) {

        // This replaces the whole list; addAll does not notify, hence the explicit call.
        mMessagesAdapter.clear();
        mMessagesAdapter.addAll(items);
        mMessagesAdapter.notifyDataSetChanged();

        mMessagesRecyclerView.setVisibility(View.VISIBLE);
        root.id(R.id.noMessagesTextView).gone();

    }

    @Override
    public void displayNoMessages() {

        // Hides the list and shows the empty-state text instead.
        mMessagesRecyclerView.setVisibility(View.GONE);
        root.id(R.id.noMessagesTextView).visible();
    }

    private static class MessagesAdapter extends BaseRecyclerAdapter<MessageModel, MessagesAdapter.MessageViewHolder> {

        MessagesAdapter(Context context, int layoutRes) {
            super(context, layoutRes);
        }

        @Override
        public void bind(MessageViewHolder viewHolder, final MessageModel item) {
            // A null item (out-of-range position) sets nothing on the row; a null msgData clears
            // its text and click listener.
            if (item != null) {
                JSONObject jo = item.msgData;

                String title = null;
                String text = null;
                if (jo != null) {
                    // If reading title throws, text stays null as well, so the row text is not
                    // set.
                    try {
                        title = jo.has("title") ?
                                item.msgData.getString("title") : null;
                        text =  jo.has("text") ?
                                item.msgData.getString("text") : null;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    if (title != null && text != null)
                        viewHolder.message.setText(text);
                    // Both branches set a colour, so a recycled row never keeps the previous
                    // item's background.
                    if (!item.isRead) {
                        viewHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.colorUnreadMessage));
                    } else {
                        viewHolder.itemView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
                    }
                    viewHolder.itemView.setOnClickListener(v -> {

                        Intent intentReadMessage = new Intent(getContext(), ReadMessageActivity.class);
                        // The item travels as a parcelled copy; ReadMessageActivity unwraps it
                        // under the same key.
                        intentReadMessage.putExtra(ReadMessageActivity.MESSAGE_MODEL_KEY, Parcels.wrap(item));// Parcelable
                        // Starting a new screen.
                        getContext().startActivity(intentReadMessage);

                        // hide the list
                        View rootView = v.getRootView();
                        // The list is found by id from the clicked row's root view, because the
                        // adapter holds no reference to the fragment.
                        if (rootView != null) {
                            View rv = rootView.findViewById(R.id.messagesRecyclerView);
                            if (rv != null) {
                                rv.setVisibility(View.GONE);
                            }
                        }

                    });
                } else {
                    // a recycled row keeps nothing of the item it showed before
                    viewHolder.message.setText(null);
                    viewHolder.itemView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
                    viewHolder.itemView.setOnClickListener(null);
                }
            }
        }

        @Override
        public MessageViewHolder create(View view) {
            return new MessageViewHolder(view);
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {

            TextView	message;

            MessageViewHolder(View view) {
                super(view);
                message = view.findViewById(R.id.messageTextView);
            }
        }
    } // MessagesAdapter
}
