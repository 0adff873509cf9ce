/*
 * Lists the SOS contacts returned by the server. onCreate sets up a vertical list, then requests
 * the contacts. On a 200 each contact becomes a SosContactItem row built from its id, name and
 * phone, while any other code or a network failure shows a message and leaves the list empty.
 * ViewPump with Calligraphy is initialised before setContentView and the base context is wrapped
 * for it, so the layout is inflated through its interceptor.
 */
package com.lorvorix.driver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.items.SosContactItem;
import com.lorvorix.driver.models.SosContact;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mindorks.placeholderview.PlaceHolderView;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SosActivity extends Activity {
    private static final String LOG_TAG = "SosActivity";
    Context context = this;

    @BindView(R.id.ll_back_document)
    ImageView back;

    /**
     * Looked up with findViewById rather than bound, and set up before the request so rows can be
     * added as soon as the response arrives.
     */
    PlaceHolderView phv_sos_contacts;
    Gson gson;

    List<SosContact> sosContacts;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .build()))
                .build());
        setContentView(R.layout.activity_sos);
        ButterKnife.bind(this);

        phv_sos_contacts = findViewById(R.id.phv_sos_contacts);
        // Fixed size and a cache of ten item views let the list reuse rows as it scrolls; the
        // layout manager lays them out top to bottom, not reversed.
        phv_sos_contacts.getBuilder().setHasFixedSize(true).setItemViewCacheSize(10)
                .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        getSosContacts();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getSosContacts() {
        // The request takes no parameters from this screen.
        Call<List<SosContact>> call = apiInterface.getSosContacts();
        call.enqueue(new Callback<List<SosContact>>() {
            @Override
            public void onResponse(Call<List<SosContact>> call, Response<List<SosContact>> response) {
                // Only 200 is treated as success; an empty list adds no rows.
                if (response.code() == 200) {
                    sosContacts = response.body();
                    for(SosContact sosContact: sosContacts){
                        phv_sos_contacts.addView(new SosContactItem(context,sosContact.getId(), sosContact.getName(), sosContact.getPhone()));
                    }
                }else{
                    // Starts empty so that an unreadable or empty error body falls through to the
                    // code-based message below.
                    String errorJson = "";
                    try {
                        if (response.errorBody() != null) {
                            errorJson = response.errorBody().string();
                            if (errorJson != null) {
                                AppUtils.showErrorMessageFor(context, errorJson);
                            }
                        } else {
                            // A non-200 with no error body, such as 204, gets the code-based
                            // message.
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (errorJson == null || errorJson.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }

            }

            @Override
            public void onFailure(Call<List<SosContact>> call, Throwable t) {
                // A network failure is told in a toast, and the list stays empty.
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Needed for ViewPump to take over inflation in this activity's context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
