/*
 * Drives a started member session through drawer row 8 to the About screen and row 9 to the
 * Contacts screen. About is checked against the library's device id and the build model. Contacts
 * is checked for its full text and for a phone number that can be tapped. The session is kept in a
 * field so tearDown can stop it even when an assertion fails partway through.
 */
package com.galvadex.mpmpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;
import com.galvadex.mpmpanel.ui.AboutFragment;
import com.galvadex.mpmpanel.ui.InfoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5 of issue 7: About shows the device, Contacts the member's operator. */
@RunWith(RobolectricTestRunner.class)
public class AboutContactsTest {
    /**
     * Set by the test and stopped in tearDown; it stays null if start never returned, which
     * tearDown checks before stopping.
     */
    private PanelMember member;

    @After
    public void tearDown() {
        if (member != null) {
            member.stop();
        }
    }

    /**
     * Reads the text of a view, by id, in the member's current main activity; the id must belong
     * to a TextView or the cast fails.
     */
    private String text(int id) {
        return ((TextView) member.main.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheDeviceAndContactsTheOperator() throws Exception {
        member = PanelMember.start();
        member.drawer(8);
        assertTrue(member.content() instanceof AboutFragment);
        // The device id fills in after the fragment is shown, so the text is awaited to be
        // non-empty before it is compared.
        assertTrue(Screens.idleUntil(() -> text(R.id.deviceIdTextView).length() > 0));
        // Compared with String.valueOf of the library value, so the view must show exactly that
        // decimal form.
        assertEquals(String.valueOf(MobilePeopleMeter.getDeviceId_2()), text(R.id.deviceIdTextView));
        assertEquals(Build.MODEL, text(R.id.deviceNameTextView));

        member.drawer(9);
        assertTrue(member.content() instanceof InfoFragment);
        assertEquals("Contacts", member.main.get().getTitle().toString());
        // The contact text arrives after the screen opens, so the test waits for its E-mail line
        // before comparing the whole text.
        assertTrue(Screens.idleUntil(() -> text(R.id.contactInfoTextView).contains("E-mail")));
        assertEquals("North Panel Office\n"
                + "Panel research operator, licence 17/2024\n"
                + "Address: 12 Harbour Street, Northport\n"
                + "Contact phone: +1 555 0100\n\n"
                + "E-mail: help@north.panel.example\n\n"
                + "Project site: north.panel.example\n", text(R.id.contactInfoTextView));

        // a tap on the phone number opens the dialer with it
        TextView info = member.main.get().findViewById(R.id.contactInfoTextView);
        // The cast holds only while the view's text carries spans; the clickable span on the
        // number is what makes it tappable.
        Spanned spanned = (Spanned) info.getText();
        int phone = spanned.toString().indexOf("+1 555 0100");
        // Asks only for spans covering the number's first character; exactly one clickable span
        // must cover it.
        ClickableSpan[] spans = spanned.getSpans(phone, phone + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(info);
        Intent dial = Screens.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number as displayed, spaces included, after the tel: scheme.
        assertEquals("tel:+1 555 0100", dial.getDataString());
    }
}
