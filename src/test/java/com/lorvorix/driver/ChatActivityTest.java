/*
 * Opens the chat from the ride-tracking screen of ride "203". The chat must load its three
 * messages, clear the input and store a sent message on the backend, and fetch the list again when
 * a chat push arrives. The rider's reply is written to the backend first, so the push reload is
 * what brings it onto the screen.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends RideTest {

    @Test
    public void loadsSendsAndReloadsOnAChatPush() throws Exception {
        ActivityController<TrackRideActivity> track = trackRide("203");
        track.get().findViewById(R.id.trackride_activity_ibtn_chat).performClick();
        Intent intent = shadowOf(track.get()).getNextStartedActivity();
        track.pause();
        final ChatActivity a = open(ChatActivity.class, intent).get();
        final ListView list = a.findViewById(R.id.chat_list);
        // The list is filled by an HTTP answer, so the main looper is polled until the adapter
        // exists and holds the chat's three starting messages.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Rosa Jiménez", text(a, R.id.trackride_activity_tv_rider_name));
        assertEquals(a.getString(R.string.CHAT_ACTIVITY__ride_status_1), text(a, R.id.ride_status));

        ((EditText) a.findViewById(R.id.message_edt)).setText("Estoy afuera");
        a.findViewById(R.id.chat_activity_ibtn_send).performClick();
        // The input is cleared on the click itself, before any answer, so this is checked before
        // waiting for the fourth row.
        assertEquals("", text(a, R.id.message_edt));
        waitFor(() -> list.getAdapter().getCount() == 4);
        JsonArray messages = server.state().getAsJsonArray("chat_messages");
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("Estoy afuera", text(sent, "message"));
        // The stored row carries send_via "0" and chat_id "1". The rider's reply below goes
        // through the same call with "1" as both later arguments.
        assertEquals("0", text(sent, "send_via"));
        assertEquals("1", text(sent, "chat_id"));

        // the rider answers, and the push that tells of it reloads the chat
        ApiClient.getApiClient().create(ApiInterface.class).sendMessageToChat("Ya te vi", "1", "1").execute();
        // Writing to the backend alone does not change the screen. Only this push makes the chat
        // reload, which takes the count from four to five.
        push("chat-message", "message", "Ya te vi");
        waitFor(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(4, null, list);
        // Position 4 is the rider's reply, so its row must show the left-side bubble with the
        // reply's text.
        assertEquals(View.VISIBLE, row.findViewById(R.id.left_side_msg_layout).getVisibility());
        assertEquals("Ya te vi", ((TextView) row.findViewById(R.id.left_txt)).getText().toString());
    }
}
