/*
 * Builds the contacts screen as one styled text: the operator's name, credentials and address,
 * followed by tappable phone, e-mail and site lines. It also wires an ask-question button to the
 * same e-mail action. displayContacts does all the work from the values passed in. The phone line
 * opens the dialer. The e-mail line and the button both compose a support message listing
 * whichever of device id, household id, login and city are present, and pass it to
 * createEmailIntent. createEmailIntent prefers a mailto intent and falls back to a chooser of apps
 * accepting message/rfc822 when nothing handles mailto.
 */
package com.galvadex.mpmpanel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.app.config.AppConfig;
import com.galvadex.mpmdagger.ui.ViewFragment;
import com.galvadex.mpmpanel.app.MpmPanelApp;
import com.galvadex.mpmpanel.models.ContactModel;
import com.galvadex.mpmpanel.models.OperatorModel;

import org.greenrobot.eventbus.EventBus;

import app.main.presenters.PresenterModule;
import app.main.presenters.ContactsPresenter;
import app.main.presenters.ContactsView;

import app.di3.ModuleFactories;

public class InfoFragment extends ViewFragment<ContactsPresenter> implements ContactsView {
    private static final int PRESENTER_LOADER_ID = InfoFragment.class.hashCode();

    EventBus eventBus;
    AppConfig appConfig;

    public InfoFragment() {
        MpmPanelApp.getAppComponent().infoComponent(
            new PresenterModule(MpmPanelApp.getAppComponent().getContext()),
            new ModuleFactories()
        ).inject(this);
    }

    private Intent createEmailIntent(String email, String subject, String emailText) {
        Intent emailIntent;

        Intent emailUriIntent = new Intent (Intent.ACTION_SENDTO);
        emailUriIntent.setData (Uri.parse ("mailto:" + Uri.encode (email)
                + "?subject=" + Uri.encode (subject) + "&body=" + Uri.encode (emailText)));
        // If any activity answers the mailto intent, it is used directly. Otherwise an ACTION_SEND
        // intent carrying the same address, subject and text goes through a chooser titled with
        // the app name.
        if (!getActivity ().getPackageManager ().queryIntentActivities (emailUriIntent, 0).isEmpty ()) {
            emailIntent = emailUriIntent;
        }
        else {
            Intent emailImplicitIntent = new Intent (android.content.Intent.ACTION_SEND);
            emailImplicitIntent.setType ("message/rfc822");
            emailImplicitIntent.putExtra (android.content.Intent.EXTRA_EMAIL, new String[]{email});
            emailImplicitIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, subject);
            emailImplicitIntent.putExtra (android.content.Intent.EXTRA_TEXT, emailText);
            emailIntent = Intent.createChooser(emailImplicitIntent, this.getString(R.string.app_name));
        }

        return emailIntent;
    }

    // Отдаем в представление
    @Override
    public void displayContacts(OperatorModel operator, final ContactModel contact, final String login, final String householdId, final String cityName, final Long deviceId) {
        // Составление info
        SpannableStringBuilder info = new SpannableStringBuilder ();
        int start;

        // The bold span runs from 0 to the current length, so it covers only the operator name and
        // its newline, the first text appended.
        if (operator != null) {
            info.append (operator.name).append ("\n");
            info.setSpan (new StyleSpan (Typeface.BOLD), 0, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            info.append (operator.credentials).append ("\n");

            // start marks where a label begins so its bold span covers only the label. For
            // example, with 20 characters already present and a 7-character label, the span is 20
            // to 27, and the value appended after it stays plain.
            start = info.length ();
            info.append (this.getString (R.string.address));
            info.setSpan (new StyleSpan (Typeface.BOLD), start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            info.append (operator.address).append("\n");
        }

        if (contact != null) {
            int startLine;
            startLine = info.length ();

            start = info.length ();
            info.append (this.getString (R.string.contact_phone))
                    .setSpan (new StyleSpan (Typeface.BOLD), start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = info.length ();
            // Tapping opens the dialer with the number filled in through a tel: URI. The clickable
            // range runs from the number through the two newlines appended after it.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent (Intent.ACTION_DIAL, Uri.parse ("tel:" + contact.phoneNumber));
                    startActivity (intent);
                }
            };
            info.append (contact.phoneNumber).append ("\n\n");
            info.setSpan (clickableSpan, start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = info.length ();
            info.append (this.getString (R.string.email))
                    .setSpan (new StyleSpan (Typeface.BOLD), start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = info.length ();
            clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View v) {
                        // The message starts with a header line and a "label < value >" line is
                        // added only when its value is present. Device id must be non-null, and
                        // household id, login and city must be non-null and non-empty. It ends
                        // with a "------" separator and a blank line. With device id 7 and only a
                        // login, it holds the header, the device line, the login line and the
                        // separator.
                        String emailMessage = InfoFragment.this.getString (R.string.email_message_header) + ": \n";
                        if (deviceId != null) {
                            emailMessage += InfoFragment.this.getString (R.string.about_device_id) + " < " + String.valueOf(deviceId) + " >\n";
                        }
                        if (householdId != null && householdId.length () > 0) {
                            emailMessage += InfoFragment.this.getString (R.string.household_id_input) + ": < " + householdId + " >\n";
                        }
                        if (login != null && login.length () > 0) {
                            emailMessage += InfoFragment.this.getString (R.string.login_input) + ": < " + login + " >\n";
                        }
                        if (cityName != null && cityName.length () > 0) {
                            emailMessage += InfoFragment.this.getString (R.string.city_contacts) + " < " + cityName + " >\n";
                        }
                        emailMessage += "------\n\n";

                        Intent emailIntent = InfoFragment.this.createEmailIntent (
                                contact.email,
                                InfoFragment.this.getString (R.string.email_subject) + " "
                                        + InfoFragment.this.getString (R.string.app_name),
                                emailMessage);

                        startActivity (emailIntent);
                }
            };
            info.append (contact.email).append ("\n\n");
            info.setSpan (clickableSpan, start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The site line needs both a contact and an operator, since it sits inside the contact
            // block.
            if (operator != null) {
                start = info.length ();
                info.append (this.getString (R.string.project_site))
                    .setSpan (new StyleSpan (Typeface.BOLD), start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = info.length ();

                clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse ("http://" + operator.site));
                        startActivity (intent);
                    }
                };
                info.append (operator.site)
                        .append ("\n");
                info.setSpan (clickableSpan, start, info.length (), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The button is wired only when a contact is present, and it builds the same message
            // as the e-mail span above. A change to one message needs the same change in the
            // other.
            root.id(R.id.askQuestionButton).clicked((event) -> {
                String emailMessage = getString(R.string.email_message_header) + ": \n";
                if (deviceId != null) {
                    emailMessage += getString(R.string.about_device_id) + " < " + String.valueOf(deviceId) + " >\n";
                }
                if (householdId != null && householdId.length () > 0) {
                    emailMessage += getString (R.string.household_id_input) + ": < " + householdId + " >\n";
                }
                if (login != null && login.length () > 0) {
                    emailMessage += getString (R.string.login_input) + ": < " + login + " >\n";
                }
                if (cityName != null && cityName.length () > 0) {
                    emailMessage += getString (R.string.city_contacts) + " < " + cityName + " >\n";
                }
                emailMessage += "------\n\n";

                Intent emailIntent = createEmailIntent(
                        contact.email,
                        getString(R.string.email_subject) + " " + getString(R.string.app_name),
                        emailMessage);

                startActivity (emailIntent);
            });
        }

        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the colour shown while a span is pressed.
        TextView textView = root.id(R.id.contactInfoTextView).getTextView();
        textView.setText(info);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // The login, household id and city rows are hidden on every call, whatever values were
        // passed.
        root.id(R.id.loginTextViewLayout).gone();
        root.id(R.id.hhIdTextViewLayout).gone();
        root.id(R.id.cityTextViewLayout).gone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_info, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume, so it is restored whenever the fragment comes back into
        // view.
        getActivity().setTitle(R.string.contacts);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
