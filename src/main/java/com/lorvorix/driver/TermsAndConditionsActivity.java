/*
 * Shows terms and conditions text fetched from the server, with a back control that closes the
 * screen. onCreate sets up ViewPump with a default Calligraphy interceptor, inflates the layout,
 * binds the views and starts the request, while attachBaseContext wraps the context so that
 * inflation goes through ViewPump. The reply fills the text view on success or shows an error
 * message otherwise.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.utils.AppUtils;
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

public class TermsAndConditionsActivity extends AppCompatActivity {

  private static final String LOG_TAG = "TermsAndCondActivity";
  Gson gson;
  private ApiInterface apiInterface;
  Context context = this;
  String termsAndConditionsText;
  @BindView(R.id.tc) TextView tv_terms_and_conditions;
  @BindView(R.id.ll_back_document) LinearLayout back;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set up before super.onCreate and setContentView, so the interceptor is in place when this
    // screen's views are inflated.
    ViewPump.init(ViewPump.builder()
      .addInterceptor(new CalligraphyInterceptor(
        new CalligraphyConfig.Builder()
          .build()))
      .build());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_terms_and_conditions);

    ButterKnife.bind(this);
    gson = new GsonBuilder()
      .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
      .serializeNulls()
      .create();
    apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

    // Asynchronous; the text view keeps its layout text until a 200 with a non-empty body arrives,
    // and a null or empty body leaves it unchanged.
    getTermsAndConditions();

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }
  private void getTermsAndConditions() {
    Call<String> call = apiInterface.getTermsAndConditions();
    call.enqueue(new Callback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        if (response.code() == 200) { // CORRECT
          Log.d(LOG_TAG, "API SUCCESS");
          termsAndConditionsText = response.body();
          if (termsAndConditionsText != null && !termsAndConditionsText.isEmpty()) {
            tv_terms_and_conditions.setText(termsAndConditionsText);
          }
        } else { // ERROR
          // Error body text, when readable and non-empty, is shown as is; otherwise the status
          // code is shown, so an empty body on a 500 reaches the check after the try.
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
        // Only a message is shown and nothing retries, so the screen stays without fetched text
        // until it is opened again.
        AppUtils.showFailureMessage(context);
      }
    });
  }
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }
}
