/*
 * Lets a driver type a tech support request and send it to the server, closing the screen once the
 * server accepts it. The send button's listener trims the text, refuses an empty request with a
 * toast, and otherwise enqueues one call. Its callback shows a success dialog on 200, an error
 * message built from the error body or status code on other codes, and a generic failure message
 * when the call itself fails. The back button only finishes the screen.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TechSupportActivity extends AppCompatActivity {
    private static final String LOG_TAG = "TechSupportActivity";
    private ApiInterface apiInterface;
    MainSession mainSession;
    Gson gson;
    @BindView(R.id.tech_support_activity_ibtn_back) ImageButton btn_back;
    @BindView(R.id.tech_support_activity_edt) TextInputEditText edt_request;
    @BindView(R.id.tech_support_activity_btn_send) Button btn_send;
    /**
     * Used inside the anonymous listeners and callbacks, where this would refer to them.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_support);
        ButterKnife.bind(this);
        mainSession = new MainSession(this);
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input, such as three spaces, count as empty and
                // get the toast instead of a request.
                String request = edt_request.getText().toString().trim();
                if (request.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.TECH_SUPPORT_ACTIVITY__please_write_a_request), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Sent with the driver id from mainSession.
                    Call<String> call = apiInterface.submitTechSupportRequest("1", mainSession.getDriverDetails().get("id"), request);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.code() == 200) { // CORRECT
                                Log.d(LOG_TAG, "API SUCCESS");
                                // Non-cancelable, so OK is the only way out, and it dismisses the
                                // dialog and finishes this screen.
                                new CFAlertDialog.Builder(context)
                                        .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
                                        .setTitle(R.string.TECH_SUPPORT_ACTIVITY__success_alert_title)
                                        .setMessage(R.string.TECH_SUPPORT_ACTIVITY__success_alert_message)
                                        .addButton("OK",
                                                -1,
                                                -1,
                                                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                                CFAlertDialog.CFAlertActionAlignment.CENTER,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .show();
                            } else { // ERROR
                                // Readable, non-empty error body text goes to showErrorMessageFor;
                                // if reading throws or returns empty text, error_str stays empty
                                // and the check after the try shows the status code, as for a 500
                                // with an empty body. A missing error body shows the code once in
                                // the else branch and skips the later check.
                                String error_str = "";
                                try {
                                    if (response.errorBody() != null) {
                                        error_str = response.errorBody().string();
                                        if (error_str != null) {
                                            AppUtils.showErrorMessageFor(context, error_str);
                                        }
                                    } else {
                                        AppUtils.showErrorMessage(context, response.code());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (response.errorBody() != null && (error_str == null || error_str.isEmpty())) {
                                    AppUtils.showErrorMessage(context, response.code());
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.e(LOG_TAG, "API FAILURE");
                            Log.e(LOG_TAG, String.valueOf(t));
                            // Nothing retries; the driver stays on this screen with the request
                            // text still in the field and can press send again.
                            AppUtils.showFailureMessage(context);
                        }
                    });
                }
            }
        });
    }
}
