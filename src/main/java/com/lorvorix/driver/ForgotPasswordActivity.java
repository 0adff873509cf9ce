/*
 * Asks the server to reset a driver's password for a typed email and confirms the result in a
 * dialog. The Done button trims the email and rejects a blank one with a toast; otherwise
 * resetDriverPassword sends it asynchronously. A 200 response shows a notification dialog whose OK
 * button closes the screen, while other responses and failures go to the AppUtils message helpers.
 * ViewPump is initialised in onCreate and the base context is wrapped in attachBaseContext so
 * Calligraphy can intercept view inflation.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.utils.AppUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    private static final String LOG_TAG = "ForgotPasswordActivity";

    @BindView(R.id.ll_back_forgot)
    LinearLayout btn_back_forgot;
    @BindView(R.id.btn_done_forgot)
    Button btn_done;
    @BindView(R.id.edt_email_forgot)
    EditText edt_email;

    Context context = this;

    private ApiInterface apiInterface;

    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewPump is initialised before setContentView so the interceptor is in place when the
        // layout is inflated; the Calligraphy config is built with default settings.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .build()))
                .build());
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        // This Gson instance is used only to log the response.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(
                        Modifier.FINAL,
                        Modifier.TRANSIENT,
                        Modifier.STATIC)
                .serializeNulls()
                .create();

        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        btn_back_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edt_email.getText().toString().trim();
                // The input is trimmed first, so an entry of only spaces counts as blank and sends
                // no request.
                if (email.equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.FORGOT_PASSWORD_ACTIVITY__please_enter_email), Toast.LENGTH_SHORT).show();
                } else {
                    resetDriverPassword(email);
                }
            }
        });
    }

    private void resetDriverPassword(final String email) {
        Call<Driver> call = apiInterface.resetDriverPassword(email);
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                if (response.code() == 200) {
                    //here we get success response code
                    Log.d(LOG_TAG, gson.toJson(response));

                    // The activity stays open until OK is pressed.
                    new CFAlertDialog.Builder(ForgotPasswordActivity.this)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
                            .setTitle(R.string.FORGOT_PASSWORD_ACTIVITY__recover_password)
                            .setMessage(R.string.FORGOT_PASSWORD_ACTIVITY__password_reset_message)
                            .addButton("OK", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Because the dialog is cancelable, dismissing it any
                                            // other way leaves this screen open.
                                            finish();
                                        }
                                    })
                            .setCancelable(true)
                            .show();
                } else {
                    // A non-empty error body is shown as returned. An empty body, a missing body
                    // or a failed read falls back to the message for the status code.
                    String message = "";

                    try {
                        if (response.errorBody() != null) {
                            message = response.errorBody().string();
                            if (message != null)
                                AppUtils.showErrorMessageFor(context, message);
                        } else {
                            //To show network error, internal server error or any other error from the server
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (message == null || message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on views inflated by this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
