/*
 * Checks that the SOS screen, opened with a plain intent, fills its PlaceHolderView list with
 * three contacts and that tapping a row starts an ACTION_CALL intent for that contact's tel:
 * number.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mindorks.placeholderview.PlaceHolderView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SosActivityTest extends AppTest {

    /** Opened as TrackRideActivity's SOS button does it: one row per contact, a tap calls it. */
    @Test
    public void listsContactsFromBackendAndTapCallsTheNumber() {
        SosActivity activity = Robolectric.buildActivity(SosActivity.class,
                new Intent().setClass(app, SosActivity.class)).setup().get();
        final PlaceHolderView list = activity.findViewById(R.id.phv_sos_contacts);
        // The contacts arrive after setup returns, so the test waits until the adapter holds three
        // items, then settles so the rows have view holders bound.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        settle();

        // Position 1 is the second contact; a row that was never laid out would give null here.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("Cruz Roja", ((TextView) row.itemView.findViewById(R.id.tv_sos_contact_name)).getText().toString());
        assertEquals("065", ((TextView) row.itemView.findViewById(R.id.tv_sos_contact_phone)).getText().toString());

        row.itemView.findViewById(R.id.card_view).performClick();
        // Robolectric records the started intent instead of placing a call, so it can be read back
        // and checked.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:065"), call.getData());
    }
}
