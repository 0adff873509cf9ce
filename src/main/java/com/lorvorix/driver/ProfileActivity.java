/*
 * Lets a driver view and edit their name, email, phone, profile picture and bank account, then
 * send the changes to the server. onCreate fills the text fields from MainSession and starts two
 * independent requests: getBanks loads the bank list for the picker, and getDriverBankAccount
 * fills the bank fields and stores their starting values for change detection. A camera or gallery
 * pick returns through onActivityResult, which stores a compressed file path and sets
 * hasNewProfilePic. The Done handler validates the fields and compares them with the stored
 * values. If anything differs, updateDriverProfile sends the driver update, rebuilds the session
 * from the reply, and only then sends the bank account update.
 */
package com.lorvorix.driver;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.adapters.BankAdapter;
import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Bank;
import com.lorvorix.driver.models.BankAccount;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.others.ImageCompressMode;
import com.lorvorix.driver.sessions.MainSession;
import com.lorvorix.driver.utils.AppUtils;
import com.lorvorix.driver.utils.ImageUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields below are shared between the click listeners, the Retrofit callbacks and
 * onActivityResult, which run on the main thread at different times, so their values depend on
 * what has already completed.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Single tag for every Log call in this screen, so the request logs can be filtered together.
     */
    private static final String LOG_TAG = "ProfileActivity";

    /**
     * ButterKnife fills these view fields in onCreate through ButterKnife.bind; they are null
     * before that call.
     */
    @BindView(R.id.pb_profile)
    ProgressBar progressBar;

    @BindView(R.id.ll_back_profile)
    LinearLayout ll_back;

    @BindView(R.id.ll_done_profile)
    LinearLayout ll_done;

    @BindView(R.id.iv_profile_pic_profile)
    CircleImageView iv_profile;

    @BindView(R.id.ll_account_name_profile)
    LinearLayout ll_account_name;

    @BindView(R.id.edt_account_name_profile)
    EditText edt_account_name;

    @BindView(R.id.ll_email_profile)
    LinearLayout ll_email;

    @BindView(R.id.edt_email_profile)
    EditText edt_email;

    @BindView(R.id.ll_phone_profile)
    LinearLayout ll_phone;

    @BindView(R.id.edt_phone_profile)
    EditText edt_phone;

    @BindView(R.id.ll_bank_profile)
    LinearLayout ll_bank;

    @BindView(R.id.edt_bank_profile)
    EditText edt_bank;

    @BindView(R.id.ll_bank_account_name_profile)
    LinearLayout ll_bank_account_name;

    @BindView(R.id.edt_bank_account_holder_name_profile)
    EditText edt_bank_account_holder_name;

    @BindView(R.id.edt_bank_account_number_profile)
    EditText edt_bank_account_number;



    /**
     * Source of the driver values read here under the keys "id", "name", "email", "phone", "image"
     * and "password". It is also the baseline that Done compares the text fields against.
     */
    MainSession mainSession;
    /**
     * Set to true only by the Done handler when a difference is found; nothing in this class sets
     * it back to false.
     */
    boolean profileDataHasChanged = false;
    /**
     * Set to true only after a camera or gallery result is handled without an exception. It counts
     * as a change on Done and decides whether updateDriverProfile attaches an image part.
     */
    boolean hasNewProfilePic = false;
    String driverImageUrl;
    /**
     * The session's image name is appended to this base; for an image value "a.jpg" the URL
     * becomes Config.BASE_URL + "img/a.jpg".
     */
    String imageBaseUrl = Config.BASE_URL + "img/";

    /**
     * These two request codes let onActivityResult tell a gallery result from a camera result.
     */
    private static final int GALLERY_IMAGE_REQUEST_CODE = 101;
    private static final int CAMERA_IMAGE_REQUEST_CODE = 122;

    Uri selectedImage;
    Bitmap bitmap1;

    /**
     * imagePath is the source file of the picked picture. imagePathCompressed is the file that
     * ImageCompressMode writes and that gets uploaded. Both stay "" until a pick succeeds, and the
     * compressed path is only read when hasNewProfilePic is true.
     */
    String imagePath = "";
    String imagePathCompressed = "" ;


    // API
    private ApiInterface apiInterface;
    /**
     * Used only to log whole Response objects. It skips final, transient and static fields and
     * writes null fields explicitly.
     */
    Gson gson;

    /**
     * Null until getBanks gets a 200 reply. The bank picker adapter is built over this list and
     * reads it by list position.
     */
    List<Bank> banks;

    /**
     * The field initializer runs when the activity is constructed, so it holds the activity
     * itself. Listeners and callbacks use it where a bare this would refer to the anonymous class.
     */
    Context context = this;

    /**
     * bankName, bankAccountNumber and bankAccountHolderName hold the server values and serve as
     * the baseline for change detection. bankId holds the loaded account's bank until another is
     * picked in this screen.
     */
    String bankId, bankName, bankAccountId, bankAccountNumber, bankAccountHolderName;
    /**
     * Last body returned by getDriverBankAccount, or null if none has arrived or the body was
     * empty.
     */
    BankAccount bankAccount;
    /**
     * Gates the bank picker. It becomes true after a 200 bank list reply and false after a network
     * failure. A non-200 reply leaves it unchanged, which is false unless an earlier load
     * succeeded.
     */
    boolean bankNameCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, because binding looks up views in it.
        setContentView(R.layout.activity_profile);
        // BIND views
        ButterKnife.bind(this);

        // Session
        mainSession = new MainSession(this);

        // This instance is used only for the debug logs in the callbacks.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();

        // Retrofit
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // Load driver image
        driverImageUrl = imageBaseUrl + mainSession.getDriverDetails().get("image");
        // The no-cache policies bypass Picasso's memory and disk caches, so each time the screen
        // opens the picture is fetched from the server instead of an earlier cached copy.
        Picasso.get().load(driverImageUrl).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(iv_profile);

        // Pre fill information
        edt_account_name.setText(mainSession.getDriverDetails().get("name"));
        edt_email.setText(mainSession.getDriverDetails().get("email"));
        edt_phone.setText(mainSession.getDriverDetails().get("phone"));

        // Both requests are enqueued at once and may finish in either order. Until
        // getDriverBankAccount returns, bankName, bankAccountNumber, bankAccountHolderName and
        // bankAccountId are null. A Done tap in that window finds the bank fields unequal to null
        // and counts them as changed.
        getBanks();
        getDriverBankAccount();

        // BACK press
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close activity
                finish();
            }
        });


        // PROFILE PIC select
        iv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A two-item chooser; the position passed to the item listener follows the order
                // of the items array.
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setTitle(R.string.PROFILE_ACTIVITY__upload_profile_pic);

                String[] items = { getString(R.string.PROFILE_ACTIVITY__camera), getString(R.string.PROFILE_ACTIVITY__gallery) };

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 is the camera entry and 1 is the gallery entry, as listed in items.
                        if (which == 0) {
                            try {
                                // cameraTask catches its own exceptions and shows a toast. This
                                // catch only satisfies its throws clause and stays silent.
                                cameraTask();
                            } catch (Exception e) {
                            }
                        }else if(which == 1){
                            // Gallery
                            Intent intent = new Intent(Intent.ACTION_PICK , MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Intent.setType clears the data URI given to the constructor. The
                            // picker is therefore chosen by ACTION_PICK together with the image
                            // MIME type.
                            intent.setType("image/*");
                            // The chosen image comes back in onActivityResult under
                            // GALLERY_IMAGE_REQUEST_CODE.
                            startActivityForResult(intent, GALLERY_IMAGE_REQUEST_CODE);
                        }
                        // The chooser closes after either choice, whether or not the camera could
                        // be started.
                        dialog.dismiss();
                    }
                });
                builder.show();


            }
        });

        // Bank select
        edt_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after the bank list has loaded. Otherwise the driver sees
                // a "no bank found" toast and nothing changes.
                if (bankNameCheck) {
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.dialog_for_bank);
                    ListView lv_banks = dialog.findViewById(R.id.lv_banks);

                    // The clicked list position is used as an index into banks, so the adapter has
                    // to be built over this same list.
                    BankAdapter adapter = new BankAdapter(context, banks);
                    lv_banks.setAdapter(adapter);

                    lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A bank picked here replaces the one loaded with the account.
                            bankId = banks.get(position).getBankId();
                            // The visible name is what Done compares with bankName, so picking a
                            // bank with a different name counts as a change.
                            edt_bank.setText(banks.get(position).getBankName());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__no_bank_found), Toast.LENGTH_SHORT).show();
                }

            }
        });


        // Done/Update
        ll_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String PATTERN = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

                // The id is taken from the session rather than from any field, so it is also sent
                // when only bank fields change.
                String driverId = mainSession.getDriverDetails().get("id");
                String driverEmail = edt_email.getText().toString().trim();
                String driverPhone = edt_phone.getText().toString().trim();
                String driverName = edt_account_name.getText().toString().trim();

                // Bank details
                String driverBankId = bankId;
                // Bank fields are trimmed like the others before being compared with the loaded
                // values.
                String driverBankName = edt_bank.getText().toString().trim();
                String driverBankAccountNumber = edt_bank_account_number.getText().toString().trim();
                String driverBankAccountHolderName = edt_bank_account_holder_name.getText().toString().trim();


                // Input validation
                if (driverName.equals("")){
                    // Checks run in order and only the first failure shows a toast. Nothing is
                    // sent until every check passes.
                    Toast.makeText(context, context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_name), Toast.LENGTH_SHORT).show();
                }else if (driverEmail.equals("")){
                    Toast.makeText(context, "" + context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_email), Toast.LENGTH_SHORT).show();
                }else if (!driverEmail.matches(PATTERN)){
                    // An invalid email is cleared from the field, so the driver has to type it
                    // again.
                    edt_email.setText("");
                    Toast.makeText(getApplicationContext(),context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_a_valid_email),Toast.LENGTH_SHORT).show();
                }else if (driverPhone.equals("")){
                    Toast.makeText(context, "" + context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_phone), Toast.LENGTH_SHORT).show();
                }else if (driverPhone.length() < 10){
                    // Only the trimmed length is checked, and inner characters count. "12345-6789"
                    // has 10 characters and passes.
                    Toast.makeText(context, "" + context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_10_digit_phone), Toast.LENGTH_SHORT).show();
                }else if (driverBankAccountHolderName.equals("")){
                    Toast.makeText(context, "" + context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_account_holder), Toast.LENGTH_SHORT).show();
                }else if (driverBankAccountNumber.equals("")){
                    Toast.makeText(context, "" + context.getResources().getString(R.string.PROFILE_ACTIVITY__please_enter_account_number), Toast.LENGTH_SHORT).show();
                }else {

                    // Check if there is any change in the fields
                    if ( !(driverEmail.equals(mainSession.getDriverDetails().get("email"))) ||
                            !(driverPhone.equals(mainSession.getDriverDetails().get("phone"))) ||
                            !(driverName.equals(mainSession.getDriverDetails().get("name"))) ||
                            !(driverBankName.equals(bankName)) ||
                            !(driverBankAccountHolderName.equals(bankAccountHolderName)) ||
                            !(driverBankAccountNumber.equals(bankAccountNumber)) ||
                            hasNewProfilePic
                            ){
                        // Name, email and phone are compared with the session, and the bank name,
                        // holder and number with the values loaded by getDriverBankAccount. bankId
                        // is not compared on its own. For example, with session phone "0123456789"
                        // and the field changed to "0123456780", this flag is set and the update
                        // runs.
                        profileDataHasChanged = true;
                    }

                    // Process user data
                    if (profileDataHasChanged){

                        // Update driver info
                        progressBar.setVisibility(View.VISIBLE);
                        // The progress bar stays visible until one of the update callbacks hides
                        // it. bankAccountId and bankId come from the loaded account, or from the
                        // picker for bankId.
                        updateDriverProfile(driverId, driverName, driverEmail, driverPhone, imagePathCompressed, bankAccountId, driverBankId, driverBankAccountHolderName, driverBankAccountNumber);

                    }else {
                        // close activity, nothing has changed
                        finish();
                    }

                }
            }
        });


    }



    /**
     * Fetches the bank account for the session's driver id. On a 200 reply with a body, it fills
     * the three bank fields and stores their starting values for Done to compare against.
     */
    private void getDriverBankAccount(){
        Call<BankAccount> call = apiInterface.getDriverBankAccount(mainSession.getDriverDetails().get("id"));
        call.enqueue(new Callback<BankAccount>() {
            @Override
            public void onResponse(Call<BankAccount> call, Response<BankAccount> response) {
                String errorResponse = "";
                // Only 200 counts as success here; any other status goes to the error branch.
                if ((response.code() == 200)) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    bankAccount = response.body();

                    // A null body leaves the fields empty and the baselines null.
                    if (bankAccount != null) {
                        edt_bank.setText(bankAccount.getBankAccountBankName());
                        edt_bank_account_holder_name.setText(bankAccount.getBankAccountHolder());
                        edt_bank_account_number.setText(bankAccount.getBankAccountNumber());

                        bankAccountId = bankAccount.getBankAccountId();
                        // If the driver already picked a bank before this reply arrived, these
                        // assignments replace that pick in both bankId and the bank text field.
                        bankId = bankAccount.getBankAccountBankId();
                        bankName = bankAccount.getBankAccountBankName();
                        bankAccountNumber = bankAccount.getBankAccountNumber();
                        bankAccountHolderName = bankAccount.getBankAccountHolder();

                    }


                }else {
                    // The error body is read once as a string and shown through AppUtils. With no
                    // error body, a message chosen by status code is shown instead.
                    try {
                        if (response.errorBody() != null) {
                            errorResponse = response.errorBody().string();
                            if ( errorResponse != null ) {
                                AppUtils.showErrorMessageFor(ProfileActivity.this, errorResponse);
                            }
                        } else {
                            AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This covers an error body that read as empty, or whose read threw
                    // IOException and left errorResponse as "". In both cases the status-code
                    // message is shown.
                    if ( response.errorBody() != null && (errorResponse == null || errorResponse.isEmpty()) ) {
                        AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<BankAccount> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // A network or parse failure shows a generic message. The bank fields stay empty
                // and the baselines stay null.
                AppUtils.showFailureMessage(ProfileActivity.this);
            }
        });
    }


    /**
     * Loads the list of banks for the picker. A 200 reply stores the body and enables the picker;
     * errors are reported the same way as in getDriverBankAccount.
     */
    private void getBanks(){
        Call<List<Bank>> call = apiInterface.getBanks();
        call.enqueue(new Callback<List<Bank>>() {
            @Override
            public void onResponse(Call<List<Bank>> call, Response<List<Bank>> response) {
                String errorResponse = "";
                if ((response.code() == 200)) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    banks = response.body();
                    // The flag is set whenever the status is 200, without looking at the body.
                    bankNameCheck = true;

                }else {
                    try {
                        if (response.errorBody() != null) {
                            errorResponse = response.errorBody().string();
                            if ( errorResponse != null ) {
                                AppUtils.showErrorMessageFor(ProfileActivity.this, errorResponse);
                            }
                        } else {
                            AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if ( response.errorBody() != null && (errorResponse == null || errorResponse.isEmpty()) ) {
                        AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                    }

                }
            }

            @Override
            public void onFailure(Call<List<Bank>> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // After a network failure the picker shows the "no bank found" toast instead of
                // opening; no message is shown here.
                bankNameCheck = false;
            }
        });
    }


    /**
     * Sends the driver update as multipart text parts, with an optional image part. Only when that
     * returns 200 or 201 does it send the bank account update. A failure in the first step means
     * the bank request is never sent.
     */
    private void updateDriverProfile(String driverId, String driverName, String driverEmail, String driverPhone, String driverImage, String driverBankAccountId, String driverBankAccountBankId, String driverBankAccountHolderName, String driverBankAccountNumber){
        // OPTIONAL image sending
        RequestBody fileToUpload = null;
        MultipartBody.Part filePart = null;
        Call<Driver> call = null;

        // Name, email and phone each go as a text/plain part. The fixed "put" value is sent as one
        // more part.
        RequestBody driver_name_rb = RequestBody.create(MediaType.parse("text/plain"), driverName);
        RequestBody driver_email_rb = RequestBody.create(MediaType.parse("text/plain"), driverEmail);
        RequestBody driver_phone_rb = RequestBody.create(MediaType.parse("text/plain"), driverPhone);
        RequestBody attributeName = RequestBody.create(MediaType.parse("text/plain"), "put");


        // The image part is added only when a new picture was chosen. The file at driverImage,
        // which is imagePathCompressed, is sent under the form name "image" with filename "image".
        if (hasNewProfilePic) {

            File file = new File(driverImage);
            fileToUpload = RequestBody.create(MediaType.parse("image/*"), file);
            filePart = MultipartBody.Part.createFormData("image", "image", fileToUpload);
            call = apiInterface.updateDriver(driverId, driver_name_rb, driver_email_rb, driver_phone_rb, filePart, attributeName);
        }else {
            call = apiInterface.updateDriver(driverId, driver_name_rb, driver_email_rb, driver_phone_rb, null, attributeName);
        }
        call.enqueue(new Callback<Driver>() {
            @Override
            public void onResponse(Call<Driver> call, Response<Driver> response) {
                String errorResponse = "";
                // Both 200 and 201 count as success for the driver update.
                if ( (response.code() == 200) || (response.code() == 201)) {
                    // UPDATE SUCCESS
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));

                    Driver driver = response.body();
                    // The password is read before logoutDriver, because the session is cleared on
                    // the next step. The new session takes the password from here, not from the
                    // reply.
                    String driverPass = mainSession.getDriverDetails().get("password");

                    // Cleanup session to renew with updated data
                    mainSession.logoutDriver();
                    // Create new session
                    new MainSession(context).createLoginSession(
                            driver.getDriverId(),
                            driver.getDriverCartype_id(),
                            driver.getDriverName(),
                            driver.getDriverEmail(),
                            driver.getDriverPhone(),
                            driver.getDriverImage(),
                            driverPass,
                            driver.getDriverDevice_id(),
                            driver.getDriverAdmin_status(),
                            driver.getDriverLogin_logout(),
                            driver.getDriverOnline_offline(),
                            driver.getDriverBusy_free(),
                            driver.getDriverCommission(),
                            driver.getDriverTotal_earnings(),
                            driver.getDriverRating(),
                            driver.getDriverCompleted_rides(),
                            driver.getDriverRejected_rides(),
                            driver.getDriverCancelled_rides(),
                            driver.getDriverDocument_verification_status(),
                            driver.getDriverCity_name(),
                            driver.getDriverCarmodel_name(),
                            driver.getDriverCarnumber(),
                            driver.getDriverCartype_name(),
                            driver.getDriverCompany_name()
                    );

                    // BANK ACCOUNT UPDATE
                    // update bank
                    Call<BankAccount> bankAccountCall = apiInterface.updateBankAccount(driverBankAccountId, driverBankAccountBankId, driverBankAccountNumber, driverBankAccountHolderName, "put");
                    // Runs only after the driver update succeeded. It sends bankAccountId, the
                    // bank id as loaded or picked, the account number and the holder name. If this
                    // request fails, the driver data and the session have already been updated.
                    // The progress bar is hidden, an error is shown, and the activity stays open.
                    bankAccountCall.enqueue(new Callback<BankAccount>() {
                        @Override
                        public void onResponse(Call<BankAccount> call, Response<BankAccount> response) {
                            String errorResponse = "";
                            // Same success rule as the driver update: 200 or 201.
                            if ( (response.code() == 200) || (response.code() == 201)) {
                                // UPDATE SUCCESS
                                Log.d(LOG_TAG, "API SUCCESS");
                                Log.d(LOG_TAG, gson.toJson(response));

                                // The confirmation is shown only when both updates succeed. The
                                // dialog cannot be cancelled, so OK and finish() is its only exit.
                                progressBar.setVisibility(View.GONE);
                                // Account updated dialog
                                new CFAlertDialog.Builder(context)
                                        .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
                                        .setTitle(R.string.PROFILE_ACTIVITY__account_updated_title)
                                        .setMessage(R.string.PROFILE_ACTIVITY__account_updated_message)
                                        .addButton("OK", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.CENTER, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .setCancelable(false)
                                        .show();



                            }else {
                                // The progress bar is hidden before the error message so the
                                // screen can be used again for another try.
                                progressBar.setVisibility(View.GONE);
                                try {
                                    if (response.errorBody() != null) {
                                        errorResponse = response.errorBody().string();
                                        if ( errorResponse != null ) {
                                            AppUtils.showErrorMessageFor(ProfileActivity.this, errorResponse);
                                        }
                                    } else {
                                        AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if ( response.errorBody() != null && (errorResponse == null || errorResponse.isEmpty()) ) {
                                    AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<BankAccount> call, Throwable t) {
                            Log.e(LOG_TAG, "API FAILURE");
                            Log.e(LOG_TAG, String.valueOf(t));
                            progressBar.setVisibility(View.GONE);
                            AppUtils.showFailureMessage(ProfileActivity.this);
                        }
                    });


                }else {
                    // The driver update failed: the session is untouched and the bank update is
                    // not sent.
                    progressBar.setVisibility(View.GONE);
                    try {
                        if (response.errorBody() != null) {
                            errorResponse = response.errorBody().string();
                            if ( errorResponse != null ) {
                                AppUtils.showErrorMessageFor(ProfileActivity.this, errorResponse);
                            }
                        } else {
                            AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if ( response.errorBody() != null && (errorResponse == null || errorResponse.isEmpty()) ) {
                        AppUtils.showErrorMessage(ProfileActivity.this, response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<Driver> call, Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // A network failure of the driver update hides the progress bar and shows a
                // generic message; nothing is retried.
                progressBar.setVisibility(View.GONE);
                AppUtils.showFailureMessage(ProfileActivity.this);
            }
        });
    }




    // Camera
    private ContentValues values;
    /**
     * The media store entry created in cameraTask. The camera writes the photo into it, and
     * onActivityResult reads it back from the same field.
     */
    private Uri imageUri;
    /**
     * Holds the sampled and rotated preview of the captured photo; it is used only for display.
     */
    private Bitmap thumbnail;

    /**
     * Any exception while preparing the capture is caught here and told in a toast, so no camera
     * opens and no result arrives.
     */
    public void cameraTask() throws Exception {
        Log.d(LOG_TAG, "Starting Camera");
        try {
            values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Profile_Pic");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");

            // Inserting first creates an empty media store entry and returns its URI. Passing that
            // URI as EXTRA_OUTPUT makes the camera app save the full-size photo there instead of
            // returning only a small bitmap in the intent.
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The result arrives in onActivityResult under CAMERA_IMAGE_REQUEST_CODE, and the
            // photo is read through imageUri rather than from the returned intent.
            startActivityForResult(cameraIntent, CAMERA_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(context, R.string.PROFILE_ACTIVITY__picture_failed, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Handles the two picture sources by request code. A result other than RESULT_OK does nothing.
     * An exception in either branch shows the "picture failed" toast and leaves hasNewProfilePic
     * as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String filePath;

        switch (requestCode) {
            case GALLERY_IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {

                    try {

                        // The picked item's content URI; later lookups resolve it to a file path
                        // through the media store DATA column.
                        selectedImage = data.getData();

                        // Source path of the picked image
                        imagePath = getPath(selectedImage);

                        // IMAGE COMPRESS
                        ImageCompressMode imageCompressMode = new ImageCompressMode(this);
                        // The compressed copy is what gets uploaded. The preview below is decoded
                        // separately from the picked file.
                        imagePathCompressed = imageCompressMode.compressImage(imagePath);

                        // Get the cursor
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads the same DATA column as getPath to get the file path for decoding
                        // the preview.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            filePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A bounds-only decode fills outWidth and outHeight without loading
                        // pixels, so the sample size can be chosen first.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);

                        // Calculate inSampleSize
                        int inSampleSize = 1;
                        int reqHeight = 300, reqWidth = 300;

                        // Doubles the sample size while halving again would keep both sides at
                        // least 300. For 4000x3000 it goes 1, 2, 4, 8 and stops because 4000/8/2 =
                        // 250, which is under 300. The preview then decodes at about 500x375.
                        while ((options.outWidth / inSampleSize / 2) >= reqWidth && (options.outHeight / inSampleSize / 2) >= reqHeight) {
                            inSampleSize *= 2;
                        }
                        //set inSampleSize to options
                        options.inSampleSize = inSampleSize;
                        // Decode bitmap with inSampleSize set
                        options.inJustDecodeBounds = false;
                        bitmap1 = BitmapFactory.decodeFile(filePath, options);

                        iv_profile.setImageBitmap(bitmap1);
                        // imagePathCompressed was already replaced above, so a failure between
                        // there and here leaves a new compressed path with the previous value of
                        // this flag.
                        hasNewProfilePic = true;


                    } catch (Exception e) {
                        Toast.makeText(context, R.string.PROFILE_ACTIVITY__picture_failed, Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case CAMERA_IMAGE_REQUEST_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        // The preview comes from ImageUtils, while the upload uses the compressed
                        // copy of the file path resolved below.
                        thumbnail = ImageUtils.handleSamplingAndRotationBitmap(context, imageUri);
                        iv_profile.setImageBitmap(thumbnail);

                        // Resolves imageUri to a file path through the media store so
                        // ImageCompressMode can read the photo.
                        imagePath = getRealPathFromURI(imageUri);

                        // IMAGE COMPRESS
                        ImageCompressMode imageCompressMode = new ImageCompressMode(this);
                        imagePathCompressed = imageCompressMode.compressImage(imagePath);

                        // Set last, so an exception in any step above leaves the flag unchanged.
                        hasNewProfilePic = true;

                    }
                } catch (Exception e) {
                    Toast.makeText(context, R.string.PROFILE_ACTIVITY__picture_failed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }



    /**
     * Returns the DATA column of the first row for the URI. If there is no row, getString throws,
     * and callers catch that as a failed picture. The cursor is closed in finally on every path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the DATA column of the first row. managedQuery leaves the cursor to the activity's
     * management, so it is not closed here. getColumnIndexOrThrow throws if the column is missing,
     * and the gallery branch's catch handles that.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }



}
