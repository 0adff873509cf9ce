/*
 * Signs a driver in with phone, email and password and sends them to a screen that depends on
 * their verification state. The login button validates the fields in a fixed order and shows one
 * toast for the first problem found. When all fields pass, driverLogin posts them asynchronously.
 * On a 200 response it inspects the returned Driver: documents not uploaded leads to the document
 * screen, unverified leads to a status screen, and verified stores a MainSession and opens the
 * main screen. Other responses and failures are reported through AppUtils.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Modifier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private static final String LOG_TAG = "LoginActivity";

    @BindView(R.id.login_activity_ibtn_back)
    ImageButton btn_back;
    @BindView(R.id.edt_phone_login)
    EditText edt_phone_login;
    @BindView(R.id.edt_email_login)
    EditText edt_email_login;
    @BindView(R.id.edt_pass_login)
    EditText edt_pass_login;
    @BindView(R.id.login_activity_btn_login)
    Button btn_login;
    @BindView(R.id.tv_forgot)
    LinearLayout tv_forgot;

    Context context = this;

    private ApiInterface apiInterface;

    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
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

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ForgotPasswordActivity.class));
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edt_phone_login.getText().toString().trim();
                String email = edt_email_login.getText().toString().trim();
                String pass = edt_pass_login.getText().toString().trim();
                // The pattern needs "@" followed by at least two dot-separated labels, so a domain
                // without a dot, or a "+" in the part before "@", is rejected.
                String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

                // Checks run in the order phone, email present, email format, password; only the
                // first failure is shown and no request is sent.
                if (phone.equals("")) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.LOGIN_ACTIVITY__please_enter_phone), Toast.LENGTH_SHORT).show();
                } else if (email.equals("")) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.LOGIN_ACTIVITY__please_enter_email), Toast.LENGTH_SHORT).show();
                } else if (!email.matches(emailPattern)) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.LOGIN_ACTIVITY__please_enter_a_valid_email), Toast.LENGTH_SHORT).show();
                } else if (pass.equals("")) {
                    Toast.makeText(context, "" + context.getResources().getString(R.string.LOGIN_ACTIVITY__please_enter_password), Toast.LENGTH_SHORT).show();
                } else {
                    driverLogin(phone, email, pass);
                }
            }
        });
    }

    private void driverLogin(String phone, String email, String password) {
        Call<Driver> call = apiInterface.driverLogin(phone, email, password);
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                if (response.code() == 200) {
                    //here we get success response code
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    Log.d(LOG_TAG, "Login Successful");

                    Driver driver = response.body();

                    // Document status is checked before the verified flag, so a driver with no
                    // uploaded documents goes to DocumentActivity whatever the verified value is.
                    // A verified value other than "0" or "1" leads nowhere, and the user stays on
                    // this screen.
                    if (driver.getDriverDocument_verification_status().equals("0")) {
                        Log.d(LOG_TAG, "Driver with no uploaded docs, starting DocumentActivity");

                        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back does
                        // not return to login; the driver id is passed as the "driver_id" extra.
                        startActivity(new Intent(context, DocumentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("driver_id", driver.getDriverId()));
                    } else if (driver.getDriverVerified().equals("0")) {
                        // No clearing flags are set here, so this login screen stays behind the
                        // status screen.
                        startActivity(new Intent(context, VerificationStatusActivity.class).putExtra("message", context.getResources().getString(R.string.VERIFICATION_STATUS_ACTIVITY__email_verification_pending)));
                    } else if (driver.getDriverVerified().equals("1")) {
                        //create Main Session
                        MainSession mainSession = new MainSession(context);
                        // The session is created only for verified drivers, and it stores the
                        // trimmed password read again from the field together with the profile
                        // values returned by the server.
                        mainSession.createLoginSession(driver.getDriverId(), driver.getDriverCartype_id(), driver.getDriverName(), driver.getDriverEmail(), driver.getDriverPhone(), driver.getDriverImage(), edt_pass_login.getText().toString().trim(), driver.getDriverDevice_id(), driver.getDriverAdmin_status(), driver.getDriverLogin_logout(), driver.getDriverOnline_offline(), driver.getDriverBusy_free(), driver.getDriverCommission(), driver.getDriverTotal_earnings(), driver.getDriverRating(), driver.getDriverCompleted_rides(), driver.getDriverRejected_rides(), driver.getDriverCancelled_rides(), driver.getDriverDocument_verification_status(), driver.getDriverCity_name(), driver.getDriverCarmodel_name(), driver.getDriverCarnumber(), driver.getDriverCartype_name(), driver.getDriverCompany_name());

                        // The session is written before MainActivity starts, and the cleared task
                        // keeps this screen out of the back stack.
                        startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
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
                // Transport-level failures, such as no connection, get a generic message and no
                // retry.
                AppUtils.showFailureMessage(context);
            }
        });
    }
}
