/*
 * Shows the chat between the driver and the rider for the ride stored in RideSession, and keeps it
 * current. onCreate reads the ride id, status and rider name from the session, fills the header,
 * subscribes to the ride's two push interests and loads the chat. A visible-screen push with
 * category "chat-message", and every reply to a sent message, reloads it. getChatMessages runs two
 * chained Retrofit calls: the first finds the chat for the ride and stores its id in chat_id, and
 * the second fetches that chat's messages and rebuilds the list. The send button waits on chat_id,
 * so nothing can be sent until the first call has succeeded.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.adapters.ChatMessageAdapter;
import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Chat;
import com.lorvorix.driver.models.ChatMessage;
import com.lorvorix.driver.sessions.RideSession;
import com.lorvorix.driver.utils.AppUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pusher.pushnotifications.PushNotificationReceivedListener;
import com.pusher.pushnotifications.PushNotifications;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends AppCompatActivity {

    @BindView(R.id.chat_list)
    ListView chat_list;
    @BindView(R.id.message_edt)
    EditText message_edt;
    @BindView(R.id.chat_activity_ibtn_send)
    ImageButton btn_send;
    @BindView(R.id.rider_image)
    CircleImageView rider_image;
    @BindView(R.id.trackride_activity_tv_rider_name)
    TextView rider_name_txt;
    @BindView(R.id.ride_status)
    TextView ride_status_txt;
    @BindView(R.id.chat_activity_ibtn_back)
    ImageButton btn_back;

    private static final String LOG_TAG = "ChatActivity";
    /**
     * Held so the anonymous listeners and callbacks below can pass this activity as a Context
     * without writing ChatActivity.this.
     */
    Context context = this;
    /**
     * Used here only to log Retrofit responses as JSON. Fields that are final, transient or static
     * are skipped, and null fields are written out.
     */
    Gson gson;
    private ApiInterface apiInterface;
    RideSession rideSession;
    /**
     * chat_id stays null until getChatMessages gets a 200 reply with a body, and the send handler
     * checks it before posting.
     */
    String ride_id,rider_name,ride_status,chat_id;
    ChatMessageAdapter chatMessageAdapter;
    /**
     * Replaced wholesale on each reload with the server's list, and may be null when the reply has
     * no body.
     */
    List<ChatMessage> chatMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        rideSession = new RideSession(this);
        // The ride id and status are read from the session map.
        ride_id = rideSession.getRideDetails().get("ride_id");
        ride_status = rideSession.getRideDetails().get("status");
        rider_name = rideSession.getRiderName();

        rider_name_txt.setText(rider_name);
        // Status codes "1" to "4" each pick a string resource. Any other value leaves the status
        // text as the layout set it.
        switch (ride_status) {
            case "1":
                ride_status_txt.setText(getResources().getString(R.string.CHAT_ACTIVITY__ride_status_1));
                break;
            case "2":
                ride_status_txt.setText(getResources().getString(R.string.CHAT_ACTIVITY__ride_status_2));
                break;
            case "3":
                ride_status_txt.setText(getResources().getString(R.string.CHAT_ACTIVITY__ride_status_3));
                break;
            case "4":
                ride_status_txt.setText(getResources().getString(R.string.CHAT_ACTIVITY__ride_status_4));
                break;
        }

        // Push notifications are started with the app's instance id before subscribing. Ride 57,
        // for example, subscribes to "ride-57" and "ride-57-driver".
        PushNotifications.start(getApplicationContext(), Config.PUSHER_PUSH_NOTIFICATIONS_INSTANCE_ID);
        PushNotifications.subscribe("ride-" + ride_id);
        PushNotifications.subscribe("ride-" + ride_id + "-driver");
        // This listener fires only while this activity is visible. It ignores the message body and
        // reloads the whole chat, so each chat push costs two requests.
        PushNotifications.setOnMessageReceivedListenerForVisibleActivity(this, new
                PushNotificationReceivedListener() {
                    @Override
                    public void onMessageReceived(RemoteMessage remoteMessage) {
                        // String.valueOf turns a missing category into the text "null", so the
                        // equals check never throws on an absent key.
                        if (String.valueOf(remoteMessage.getData().get("category")).equals("chat-message")) {
                            getChatMessages(ride_id);
                        }
                    }
                });

        // The initial load; it is also what first sets chat_id, which the send button waits for.
        getChatMessages(ride_id);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chat_id is only set once the chat has been loaded
                if (!message_edt.getText().toString().trim().equals("") && chat_id != null && !chat_id.equals("")) {
                    // The untrimmed text is sent, so surrounding spaces reach the server. The
                    // field is cleared at once, before any answer arrives.
                    sendMessageToChat(message_edt.getText().toString(), chat_id);
                    message_edt.setText("");
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TrackRideActivity as a new screen; this activity is not finished here.
                startActivity(new Intent(context, TrackRideActivity.class));
            }
        });
    }

    /**
     * Messages are looked up by chat id, not ride id, so the second request is made only inside
     * the first one's success path, once chat_id is known.
     */
    private void getChatMessages(String ride_id) {
        Call<Chat> call = apiInterface.getChat(ride_id);
        call.enqueue(new Callback<Chat>() {
            @Override
            public void onResponse(Call<Chat> call, Response<Chat> response) {
                Log.d(LOG_TAG,gson.toJson(response));
                Chat chat = response.body();
                // A 200 reply with no body does nothing at all. Every other code goes to the error
                // branch.
                if (response.code() == 200) {
                    if(chat!=null){
                        Log.d(LOG_TAG,"CHAT ID: "+chat.getId());
                        chat_id = chat.getId();

                        Call<List<ChatMessage>> call1 = apiInterface.getChatMessages(chat_id);
                        call1.enqueue(new Callback<List<ChatMessage>>() {
                            @Override
                            public void onResponse(Call<List<ChatMessage>> call, Response<List<ChatMessage>> response1) {
                                Log.d(LOG_TAG,gson.toJson(response1));
                                chatMessages = response1.body();
                                // A new adapter is built on every reload, even for a null body, so
                                // the list is replaced rather than appended to.
                                chatMessageAdapter = new ChatMessageAdapter(ChatActivity.this,chatMessages);
                                chat_list.setAdapter(chatMessageAdapter);
                                if(chatMessages!=null){
                                    // Scrolls to the newest message; with 12 messages the
                                    // selection is position 11.
                                    chat_list.setSelection(chatMessageAdapter.getCount() - 1);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<ChatMessage>> call, Throwable t) {
                                Log.e(LOG_TAG,"API FAILURE");
                                Log.e(LOG_TAG, String.valueOf(t));
                            }
                        });
                    }
                } else {
                    // Starts empty so the check after the try can tell whether any server text was
                    // read. An IOException while reading leaves it empty and falls back to the
                    // status code.
                    String error = "";
                    try {
                        if (response.errorBody() != null) {
                            error = response.errorBody().string();
                            if (error != null) {
                                AppUtils.showErrorMessageFor(context, error);
                            }
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (error == null || error.isEmpty()) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Chat> call, Throwable t) {
                // Network or parse failures are only logged, and the list keeps whatever it showed
                // before.
                Log.e(LOG_TAG,"API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
            }
        });
    }

    /**
     * Posts the text to the given chat with a fixed "0" as the second argument.
     */
    private void sendMessageToChat(String text, String chat_id) {
        Call<ChatMessage> call= apiInterface.sendMessageToChat(text, "0", chat_id);
        call.enqueue(new Callback<ChatMessage>() {
            @Override
            public void onResponse(Call<ChatMessage> call, Response<ChatMessage> response) {
                // Any reply, success or error code alike, triggers a full reload by ride id
                // instead of adding the message locally.
                Log.d(LOG_TAG,gson.toJson(response));
                getChatMessages(ride_id);
            }

            @Override
            public void onFailure(Call<ChatMessage> call, Throwable t) {
                // On failure nothing is reloaded, and the text already cleared from the field is
                // not restored.
                Log.e(LOG_TAG,"API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
            }
        });
    }

}
