/*
 * Collects a new driver's profile, vehicle, company and bank details on one screen and registers
 * them with the server in two chained requests. onCreate starts four lookups for cities, car
 * types, companies and banks. Each successful reply stores its list and sets a flag, and the
 * matching picker dialog opens only once that flag is true; the picker stores the chosen id. Car
 * models are fetched only after a car type is picked. A profile photo from the camera or gallery
 * is compressed to a file, and registration waits until that file's path is set. The register
 * button checks the inputs in a fixed order, then createDriverAccount uploads the driver as a
 * multipart request, creates the bank account for the returned driver id, and opens
 * DocumentActivity.
 */
package com.lorvorix.driver;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.adapters.BankAdapter;
import com.lorvorix.driver.adapters.CarModelAdapter;
import com.lorvorix.driver.adapters.CarTypeAdapter;
import com.lorvorix.driver.adapters.CityAdapter;
import com.lorvorix.driver.adapters.CompanyAdapter;
import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Bank;
import com.lorvorix.driver.models.BankAccount;
import com.lorvorix.driver.models.CarModel;
import com.lorvorix.driver.models.CarType;
import com.lorvorix.driver.models.City;
import com.lorvorix.driver.models.Company;
import com.lorvorix.driver.models.Driver;
import com.lorvorix.driver.others.ImageCompressMode;
import com.lorvorix.driver.utils.AppUtils;
import com.lorvorix.driver.utils.ImageUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen state lives in fields shared by the listeners and callbacks. Lookup replies, picker
 * choices and image results all arrive asynchronously on the main thread and write these fields.
 * The register handler reads them when it is pressed.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Only the two values need to differ, so onActivityResult can tell a gallery pick from a
     * camera capture.
     */
    private static final int GALLERY_IMAGE_REQUEST_CODE = 101;
    private static final int CAMERA_IMAGE_REQUEST_CODE = 122;

    @BindView(R.id.register_activity_ibtn_back)
    ImageButton btn_back;

    @BindView(R.id.register_activity_iv_driver_image)
    ImageView iv_driver_image;

    @BindView(R.id.register_activity_btn_register)
    Button btn_register;

    @BindView(R.id.register_activity_edt_driver_name)
    EditText edt_driver_name;

    @BindView(R.id.register_activity_edt_email)
    EditText edt_email;

    @BindView(R.id.register_activity_edt_city)
    EditText edt_city;

    @BindView(R.id.register_activity_edt_phone)
    EditText edt_phone;

    @BindView(R.id.register_activity_edt_pass)
    EditText edt_pass;

    @BindView(R.id.register_activity_edt_pass_confirmation)
    EditText edt_pass_confirmation;

    @BindView(R.id.register_activity_edt_car_number)
    EditText edt_car_number;

    @BindView(R.id.register_activity_edt_car_type)
    EditText edt_car_type;

    @BindView(R.id.register_activity_edt_car_model)
    EditText edt_car_model;

    @BindView(R.id.register_activity_edt_company)
    EditText edt_company;

    @BindView(R.id.register_activity_edt_bank)
    EditText edt_bank;

    @BindView(R.id.register_activity_edt_bank_account_number)
    EditText edt_bank_account_number;

    @BindView(R.id.register_activity_edt_bank_account_holder_name)
    EditText edt_bank_account_holder_name;

    // API Objects
    Gson gson;
    /**
     * Created in onCreate. Every network call in this class goes through it, so it must exist
     * before any lookup is started.
     */
    private ApiInterface apiInterface;
    /**
     * Shown just before registration starts. It is dismissed on every outcome of both the driver
     * request and the bank account request.
     */
    ProgressDialog progressDialog;
    // The answer that created the driver, kept in case its bank account must be sent again.
    Response<Driver> driverCreated;

    // BitmapImage
    Uri selectedImage;
    /**
     * Downsampled preview of a gallery image. It is only displayed; the upload uses the compressed
     * file instead.
     */
    Bitmap bitmap1;
    /**
     * Preview of a camera capture, built from imageUri once the camera returns.
     */
    private Bitmap thumbnail;

    //SDcard Image Path
    String imagePath = "";
    /**
     * Stays empty until a photo has been picked and compressed. The register button refuses to
     * continue while it is empty, and its value is the path of the file that gets uploaded.
     */
    String imagePathCompressed = "";

    //To save an image to Gallery
    private ContentValues values;
    //Image URI parsed from Intent
    private Uri imageUri;

    //Cities
    List<City> cities;
    /**
     * Set to true only by a 200 reply to getCities and set to false only by a network failure. A
     * non-200 reply shows an error and leaves the flag as it was.
     */
    boolean cityCheck = false;
    /**
     * Set only by the city picker. The value sent is this id, never the name shown in the field.
     */
    String city_id; //used for making the request call

    //Car Types
    List<CarType> carTypes;
    boolean carTypeCheck = false;
    /**
     * Set only by the car type picker and read by getCarTypeCarModels, so it must be assigned
     * before the model request is made.
     */
    String car_type_id; //used for making the request call

    //Car Brands
    List<CarModel> carModels;
    /**
     * Reset to false on each car type pick and set to true when that type's model list arrives.
     */
    boolean carModelCheck = false;
    /**
     * Set by the model picker and cleared back to null whenever a different car type is chosen.
     */
    String car_model_id; //used for making the request call

    //Banks
    List<Bank> banks;
    boolean bankNameCheck = false;
    /**
     * Set only by the bank picker. It is used in the bank account request, not in the driver
     * request.
     */
    String bank_id; //used for making the request call

    //Companys
    List<Company> companies;
    boolean companyNameCheck = false;
    /**
     * Set only by the company picker and sent as the company_id part of the driver request.
     */
    String company_id; //used for making the request call

    ArrayList<String> driver_arr;

    /**
     * Refers to the activity itself. Inside the anonymous listeners and callbacks, this would mean
     * the listener, so they use this field instead.
     */
    Context context = this;

    private static final String LOG_TAG = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // This must run after setContentView so the @BindView fields find their views in this
        // layout; before it, every bound field is null.
        ButterKnife.bind(this);

        // Used only to log responses as JSON. It skips final, transient and static fields and
        // writes null fields out explicitly.
        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls().create();

        // initialize API interface
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        // Not cancelable by Back or by an outside touch, so the form stays blocked until a request
        // callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(context.getResources().getString(R.string.SPLASH_ACTIVITY__loading));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Get required details
        getCities();
        // The four lookups run at the same time and their replies can arrive in any order. Each
        // reply enables only its own picker.
        getCarTypes();
        getCompanies();
        getBanks();

        // Go back to the calling Activity
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen without saving anything; the calling activity shows again.
                finish();
            }
        });

        // Opens a two-item chooser. Item index 0 starts the camera and index 1 opens the gallery.
        iv_driver_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle(R.string.REGISTER_ACTIVITY__upload_profile_pic)
                        .setItems(new String[]{
                                        getString(R.string.REGISTER_ACTIVITY__camera),
                                        getString(R.string.REGISTER_ACTIVITY__gallery)
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (i == 0) {
                                            //Open Camera
                                            try {
                                                // cameraTask catches its own exceptions and shows a
                                                // toast, so this outer catch receives nothing from
                                                // it.
                                                cameraTask();
                                            } catch (Exception e) {
                                            }
                                        } else if (i == 1) {
                                            //Open Gallery
                                            Intent i1 = new Intent(Intent.ACTION_PICK,
                                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            i1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                            // The chosen image comes back to onActivityResult
                                            // under GALLERY_IMAGE_REQUEST_CODE.
                                            startActivityForResult(i1, GALLERY_IMAGE_REQUEST_CODE);
                                        }
                                        // The chooser closes whichever item was tapped, even if
                                        // the camera could not start.
                                        dialogInterface.dismiss();
                                    }
                                });
                builder.show();
            }
        });

        //Set On Click for listener city_edt
        edt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is shown only after a 200 reply has filled cities. Before that, or
                // after a failed lookup, a toast is shown instead.
                if (cityCheck) {
                    // A full-window translucent dialog without a title, with its content centered.
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.dialog_for_city);
                    ListView lv_cities = dialog.findViewById(R.id.lv_cities);
                    lv_cities.setAdapter(new CityAdapter(context, cities));
                    lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The tapped position is used as an index into the same cities list
                            // that was given to the adapter. The id is stored for the request and
                            // the name is shown in the field.
                            city_id = cities.get(i).getCityId();
                            edt_city.setText(cities.get(i).getCityName());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__no_city_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Set On Click for listener car_type_edt
        edt_car_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enabled only after a 200 reply to getCarTypes.
                if (carTypeCheck) {
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.dialog_for_cartype);
                    ListView lv_cars = dialog.findViewById(R.id.lv_cars);
                    lv_cars.setAdapter(new CarTypeAdapter(context, carTypes));
                    lv_cars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The id must be set before getCarTypeCarModels below, because that
                            // request reads car_type_id.
                            car_type_id = carTypes.get(i).getCarTypeId();
                            edt_car_type.setText(carTypes.get(i).getCarTypeName());
                            // A model chosen for another type no longer applies.
                            car_model_id = null;
                            edt_car_model.setText(R.string.REGISTER_ACTIVITY__select_car_model);
                            // Models depend on the chosen type, so they are fetched here rather
                            // than in onCreate. carModels changes and carModelCheck turns true only
                            // when the reply arrives. Until then the model picker shows the
                            // not-found toast.
                            carModelCheck = false;
                            getCarTypeCarModels();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__no_cartypes_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Set On Click for listener car_model_edt
        edt_car_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the type field still shows its select-car-type prompt, no type has been
                // chosen yet, so the user is sent back to it. This test comes before
                // carModelCheck.
                if (edt_car_type.getText().toString().equals(context.getResources().getString(R.string.REGISTER_ACTIVITY__select_car_type))) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_select_car_type_first), Toast.LENGTH_SHORT).show();
                }
                else if (carModelCheck) {
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.dialog_for_car_model);
                    ListView lv_car_model = dialog.findViewById(R.id.lv_car_model);
                    // carModels holds the list for the most recent model reply that arrived.
                    lv_car_model.setAdapter(new CarModelAdapter(context, carModels));
                    lv_car_model.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The position indexes into the same carModels list that was given to
                            // the adapter.
                            car_model_id = carModels.get(i).getCarModelId();
                            edt_car_model.setText(carModels.get(i).getCarModelName());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__no_carmodels_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Set On Click for listener company_edt
        edt_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enabled only after a 200 reply to getCompanies.
                if (companyNameCheck) {
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.dialog_for_company);
                    ListView lv_company = dialog.findViewById(R.id.lv_companies);
                    lv_company.setAdapter(new CompanyAdapter(context, companies));
                    lv_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Only the id is sent. The field text is used just to detect that a
                            // choice was made.
                            company_id = companies.get(i).getCompanyId();
                            edt_company.setText(companies.get(i).getCompanyName());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__no_company_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Set On Click for listener bank_name_edt
        edt_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enabled only after a 200 reply to getBanks.
                if (bankNameCheck) {
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.setContentView(R.layout.dialog_for_bank);
                    ListView lv_banks = dialog.findViewById(R.id.lv_banks);
                    lv_banks.setAdapter(new BankAdapter(context, banks));
                    lv_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The id is kept for the bank account request that follows a
                            // successful driver creation.
                            bank_id = banks.get(i).getBankId();
                            edt_bank.setText(banks.get(i).getBankName());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__no_bank_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Validate the inputs and register the driver
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*
                Getting user Inputs
                */
                String name = edt_driver_name.getText().toString().trim();
                String email = edt_email.getText().toString().trim();
                String phone = edt_phone.getText().toString().trim();
                String password = edt_pass.getText().toString().trim();
                String passwordConfirm = edt_pass_confirmation.getText().toString().trim();
                // Not trimmed, so it is compared exactly against the select-city prompt below, as
                // is the car type.
                final String cityName = edt_city.getText().toString();
                final String carTypeName = edt_car_type.getText().toString();
                final String carModelName = edt_car_model.getText().toString().trim();
                String carNumber = edt_car_number.getText().toString().trim();
                final String companyName = edt_company.getText().toString().trim();
                final String bankName = edt_bank.getText().toString().trim();
                String accountNumber = edt_bank_account_number.getText().toString().trim();
                String accountName = edt_bank_account_holder_name.getText().toString().trim();

                Log.d(LOG_TAG, "PHONE: " + phone);

                //Email Pattern
                String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

                //Input Validations
                if (name.equals("")) {
                    // Checks run top to bottom and only the first failure is reported, so the user
                    // fixes one field per press.
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_name), Toast.LENGTH_SHORT).show();
                } else if (imagePathCompressed.equals("")) {
                    // A missing photo is reported before any other field after the name.
                    Toast.makeText(context, R.string.REGISTER_ACTIVITY__please_upload_a_profile_pic, Toast.LENGTH_SHORT).show();
                } else if (email.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_email), Toast.LENGTH_SHORT).show();
                } else if (!email.matches(emailPattern)) {
                    edt_email.setText("");
                    Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_a_valid_email), Toast.LENGTH_SHORT).show();
                } else if (phone.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_phone), Toast.LENGTH_SHORT).show();
                } else if (phone.length() < 10) {
                    // Only the length is checked, not the characters. "12345" is rejected, while
                    // any 10 characters after trimming pass.
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_10_digit_phone), Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    // The password is measured after trimming, so "  abc  " counts as 3 characters
                    // and is rejected.
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__password_should_be_minimum_six_digit), Toast.LENGTH_SHORT).show();
                } else if (!passwordConfirm.equals(password)) {
                    // Both values were trimmed before this comparison, so spaces around either one
                    // do not cause a mismatch.
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__passwords_dont_match), Toast.LENGTH_SHORT).show();
                } else if (cityName.equals(context.getResources().getString(R.string.REGISTER_ACTIVITY__select_city))) {
                    // A city counts as not chosen while the field still shows exactly the
                    // select-city prompt; the same test is used for type, model, company and bank.
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_city), Toast.LENGTH_SHORT).show();
                } else if (carTypeName.equals(context.getResources().getString(R.string.REGISTER_ACTIVITY__select_car_type))) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_cartype), Toast.LENGTH_SHORT).show();
                } else if (carModelName.equals(context.getResources().getString(R.string.REGISTER_ACTIVITY__select_car_model))) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_carmodel), Toast.LENGTH_SHORT).show();
                } else if (carNumber.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_carnumber), Toast.LENGTH_SHORT).show();
                } else if (companyName.equals(context.getResources().getString(R.string.REGISTER_ACTIVITY__select_company))) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_company), Toast.LENGTH_SHORT).show();
                } else if (bankName.equals(context.getResources().getString(R.string.REGISTER_ACTIVITY__select_bank))) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_bank), Toast.LENGTH_SHORT).show();
                } else if (accountNumber.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_account_number), Toast.LENGTH_SHORT).show();
                } else if (accountName.equals("")) {
                    Toast.makeText(context, context.getResources().getString(R.string.REGISTER_ACTIVITY__please_enter_account_holder), Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the request starts. Every callback path of createDriverAccount
                    // dismisses it.
                    progressDialog.show();
                    // Sends the ids saved by the pickers, not the names shown in the fields. Bank
                    // data is passed along for the second request.
                    createDriverAccount( name,  email,  phone,  imagePathCompressed,  password,  passwordConfirm,  city_id,  car_type_id,  car_model_id,  carNumber,  company_id,  bank_id,  accountNumber, accountName);
                }

            }
        });

    }

    /**
     * Turns each driver field into a text/plain part and the photo into a file part. The bank
     * fields are not sent here; the callback captures them for the follow-up request once a driver
     * id exists.
     */
    private void createDriverAccount(String driverName, String driverEmail, String driverPhone, String driverImage, String driverPassword, String driverPasswordConfirm, String driverCity_id, String driverCar_type_id, String driverCar_model_id, String driverCarNumber, String driverCompany_id, String driverBank_id, String driverAccountNumber, String driverAccountName) {

        // This is the compressed copy made in onActivityResult, so the uploaded file is the
        // compressed one.
        final File image = new File(driverImage);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), driverName);
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"), driverEmail);
        RequestBody phone = RequestBody.create(MediaType.parse("text/plain"), driverPhone);
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), image);
        // The part uses form field "image" with file name "image"; the server sees this name, not
        // the local file name.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", "image", file);
        RequestBody password = RequestBody.create(MediaType.parse("text/plain"), driverPassword);
        RequestBody password_confirm = RequestBody.create(MediaType.parse("text/plain"), driverPasswordConfirm);
        // Each id string comes from a picker; the validation above makes sure the matching field
        // was filled through its picker first.
        RequestBody city_id = RequestBody.create(MediaType.parse("text/plain"), driverCity_id);
        RequestBody cartype_id = RequestBody.create(MediaType.parse("text/plain"), driverCar_type_id);
        RequestBody carmodel_id = RequestBody.create(MediaType.parse("text/plain"), driverCar_model_id);
        RequestBody carnumber = RequestBody.create(MediaType.parse("text/plain"), driverCarNumber);
        RequestBody company_id = RequestBody.create(MediaType.parse("text/plain"), driverCompany_id);


        // The arguments are positional, so this order, with company_id before carnumber, must
        // follow the parameter list of createDriver.
        Call<Driver> call = apiInterface.createDriver(name,
                                                        email,
                                                        phone,
                                                        fileToUpload,
                                                        password,
                                                        password_confirm,
                                                        city_id,
                                                        cartype_id,
                                                        carmodel_id,
                                                        company_id,
                                                        carnumber
                                                        );
        // Kept in a variable so it can be enqueued with the request, or called directly with a
        // saved response when a driver already exists. In the direct case, only the current bank
        // fields from the form are used; driver fields edited since then are not sent.
        Callback<Driver> callback = new Callback<Driver>() {
            @Override
            public void onResponse(@NonNull Call<Driver> call, @NonNull Response<Driver> response) {
                // Both 200 and 201 count as a created driver.
                if (response.code() == 200 || response.code() == 201) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    // The returned driver's id links the bank account and is passed to the next
                    // screen.
                    final Driver driver = response.body();
                    // Saving the response means that if the bank account step fails, the next
                    // press of register skips creating the driver again.
                    driverCreated = response;

                    // The bank account is created only for a driver that already exists, using the
                    // account number, holder name and bank id captured from the enclosing call.
                    Call<BankAccount> call2 = apiInterface.createBankAccount(driverAccountNumber, driverAccountName, driverBank_id, driver.getDriverId());
                    call2.enqueue(new Callback<BankAccount>() {
                        @Override
                        public void onResponse(@NonNull Call<BankAccount> call, @NonNull Response<BankAccount> response) {
                            // Dismissed first, so it closes whether the bank account step succeeds
                            // or fails.
                            progressDialog.dismiss();
                            // Only 200 counts as success here, unlike the 200 or 201 accepted for
                            // the driver.
                            if (response.code() == 200) {
                                Log.d(LOG_TAG, "API SUCCESS");
                                Log.d(LOG_TAG, gson.toJson(response));

                                // The success dialog cannot be cancelled, so OK is the only way to
                                // continue.
                                new CFAlertDialog.Builder(context)
                                        .setDialogStyle(CFAlertDialog.CFAlertStyle.NOTIFICATION)
                                        .setTitle(R.string.REGISTER_ACTIVITY__account_created_title)
                                        .setMessage(R.string.REGISTER_ACTIVITY__account_created_message)
                                        .addButton("OK",
                                                -1,
                                                -1,
                                                CFAlertDialog.CFAlertActionStyle.POSITIVE,
                                                CFAlertDialog.CFAlertActionAlignment.CENTER,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Hide the Dialog
                                                        dialogInterface.dismiss();
                                                        // NEW_TASK together with CLEAR_TASK makes
                                                        // DocumentActivity the root of a fresh task, so Back
                                                        // cannot return to this form. The id is turned into
                                                        // a String by concatenating it with "".
                                                        startActivity(new Intent(context, DocumentActivity.class)
                                                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                                                .putExtra("driver_id", "" + driver.getDriverId()));
                                                    }
                                                })
                                        .setCancelable(false)
                                        .show();

                            } else {
                                // If the server sent an error body, its text is shown. Without a
                                // body, a message for the status code is shown.
                                String error_message = "";
                                try {
                                    if (response.errorBody() != null) {
                                        error_message = response.errorBody().string();
                                        if (error_message != null)
                                            AppUtils.showErrorMessageFor(context, error_message);
                                    } else {
                                        AppUtils.showErrorMessage(context, response.code());
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // If the body was present but read as "", or reading it threw and
                                // left error_message at "", the status-code message is shown too.
                                // For an empty body, both messages are shown.
                                if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                                    AppUtils.showErrorMessage(context, response.code());
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BankAccount> call, @NonNull Throwable t) {
                            // The driver already exists and driverCreated is set, so pressing
                            // register again retries only the bank account.
                            Log.e(LOG_TAG, "API FAILURE");
                            Log.e(LOG_TAG, String.valueOf(t));
                            progressDialog.dismiss();
                            AppUtils.showFailureMessage(context);
                        }
                    });
                } else {
                    // The driver was not created and driverCreated stays null, so the next press
                    // sends the full driver request again.
                    progressDialog.dismiss();
                    String error_message = "";
                    try {
                        if (response.errorBody() != null) {
                            error_message = response.errorBody().string();
                            if (error_message != null)
                                AppUtils.showErrorMessageFor(context, error_message);
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Driver> call, @NonNull Throwable t) {
                // No response arrived, for example on a network error. driverCreated stays
                // unchanged and a generic failure message is shown.
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                progressDialog.dismiss();
                AppUtils.showFailureMessage(context);
            }
        };
        // Once the driver is made, registering again sends only the bank account for it.
        if (driverCreated != null) callback.onResponse(call, driverCreated); else call.enqueue(callback);

    }

    /**
     * Fills the city picker. Only a 200 reply stores the list and enables it; other codes show the
     * server's message.
     */
    private void getCities() {
        Call<List<City>> call = apiInterface.getCities();
        call.enqueue(new Callback<List<City>>() {
            @Override
            public void onResponse(@NonNull Call<List<City>> call, @NonNull Response<List<City>> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    // The list is stored before the flag is set, so the picker never opens on a
                    // null list from this path.
                    cities = response.body();
                    cityCheck = true;
                } else {
                    String error_message = "";
                    try {
                        if (response.errorBody() != null) {
                            error_message = response.errorBody().string();
                            if (error_message != null)
                                AppUtils.showErrorMessageFor(context, error_message);
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Same fallback as in the registration callbacks: an empty or unreadable error
                    // body still gets a status-code message.
                    if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<City>> call, @NonNull Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // A network failure shows nothing to the user here; the picker simply keeps
                // answering with its not-found toast.
                cityCheck = false;
            }
        });
    }

    /**
     * Fills the car type picker and works the same way as getCities.
     */
    private void getCarTypes() {
        Call<List<CarType>> call = apiInterface.getCarTypes();
        call.enqueue(new Callback<List<CarType>>() {
            @Override
            public void onResponse(@NonNull Call<List<CarType>> call, @NonNull Response<List<CarType>> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    carTypes = response.body();
                    // From now on a tap on the car type field opens the list instead of the toast.
                    carTypeCheck = true;
                } else {
                    String error_message = "";
                    try {
                        if (response.errorBody() != null) {
                            error_message = response.errorBody().string();
                            if (error_message != null)
                                AppUtils.showErrorMessageFor(context, error_message);
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CarType>> call, @NonNull Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // No message is shown; the car type field keeps showing the not-found toast.
                carTypeCheck = false;
            }
        });
    }

    /**
     * Fills the company picker and works the same way as getCities.
     */
    private void getCompanies() {
        Call<List<Company>> call = apiInterface.getCompanies();
        call.enqueue(new Callback<List<Company>>() {
            @Override
            public void onResponse(@NonNull Call<List<Company>> call, @NonNull Response<List<Company>> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    companies = response.body();
                    companyNameCheck = true;
                } else {
                    String error_message = "";
                    try {
                        if (response.errorBody() != null) {
                            error_message = response.errorBody().string();
                            if (error_message != null)
                                AppUtils.showErrorMessageFor(context, error_message);
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Company>> call, @NonNull Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // No message is shown; the company field keeps showing the not-found toast.
                companyNameCheck = false;
            }
        });
    }

    /**
     * Called on each car type pick, not from onCreate. It asks for the models of the car_type_id
     * set just before.
     */
    private void getCarTypeCarModels() {
        // The id is read now, so the request is for the type chosen at this moment.
        Call<List<CarModel>> call = apiInterface.getCarModels(car_type_id);
        call.enqueue(new Callback<List<CarModel>>() {
            @Override
            public void onResponse(@NonNull Call<List<CarModel>> call, @NonNull Response<List<CarModel>> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    carModels = response.body();
                    // This replaces whatever model list was held before.
                    carModelCheck = true;
                } else {
                    String error_message = "";
                    try {
                        if (response.errorBody() != null) {
                            error_message = response.errorBody().string();
                            if (error_message != null)
                                AppUtils.showErrorMessageFor(context, error_message);
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CarModel>> call, @NonNull Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // The model field keeps showing the not-found toast until another type pick
                // succeeds.
                carModelCheck = false;
            }
        });
    }

    /**
     * Fills the bank picker and works the same way as getCities.
     */
    private void getBanks() {
        Call<List<Bank>> call = apiInterface.getBanks();
        call.enqueue(new Callback<List<Bank>>() {
            @Override
            public void onResponse(@NonNull Call<List<Bank>> call, @NonNull Response<List<Bank>> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    banks = response.body();
                    // From now on a tap on the bank field opens the list.
                    bankNameCheck = true;
                } else {
                    String error_message = "";
                    try {
                        if (response.errorBody() != null) {
                            error_message = response.errorBody().string();
                            if (error_message != null)
                                AppUtils.showErrorMessageFor(context, error_message);
                        } else {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (response.errorBody() != null && (error_message == null || error_message.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Bank>> call, @NonNull Throwable t) {
                Log.e(LOG_TAG, "API FAILURE");
                Log.e(LOG_TAG, String.valueOf(t));
                // No message is shown; the bank field keeps showing the not-found toast.
                bankNameCheck = false;
            }
        });
    }

    /**
     * Creates an empty image entry in MediaStore and asks the camera to write into it. The entry's
     * URI is kept in imageUri, because onActivityResult needs it to read or delete the photo.
     */
    public void cameraTask() throws Exception {
        Log.d(LOG_TAG, "Starting Camera");
        try {
            //Using Content Values
            values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Profile_Pic");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            // insert returns the content URI of the new, still empty entry.
            imageUri = getContentResolver().
                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera writes the full image to imageUri instead of
            // returning a small bitmap in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            // Any failure, such as the insert failing or no camera app being found, ends in this
            // toast and no photo.
            Toast.makeText(context, R.string.REGISTER_ACTIVITY__please_upload_a_profile_pic, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A gallery pick whose result is not OK changes nothing. A camera result that is not OK
        // deletes the empty entry.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GALLERY_IMAGE_REQUEST_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        // The gallery returns a content URI, which is turned into a file path
                        // before compression.
                        selectedImage = data.getData();
                        imagePath = getPath(selectedImage);
                        ImageCompressMode imageCompressMode = new ImageCompressMode(this);
                        // compressImage returns the path of the compressed copy. That path is what
                        // the register button checks and what gets uploaded.
                        imagePathCompressed = imageCompressMode.compressImage(imagePath);
                        // Getting Bitmap from Gallery

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // A second query reads the same DATA column, this time for the preview
                        // decode.
                        Cursor cursor = getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String path = cursor.getString(columnIndex);
                        cursor.close();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, decodeFile fills only outWidth and
                        // outHeight and loads no pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        final int REQUIRED_SIZE = 300;
                        int scale = 1;
                        // The scale doubles while halving it again still keeps both sides at 300
                        // or more. For a 4000x3000 photo, scale goes 1, 2, 4, 8 and stops at 8
                        // because 4000/8/2 = 250 is under 300, which gives about 500x375.
                        while (options.outWidth / scale / 2 >= REQUIRED_SIZE && options.outHeight / scale / 2 >= REQUIRED_SIZE) {
                            scale *= 2;
                        }
                        // Powers of two match how BitmapFactory applies inSampleSize.
                        options.inSampleSize = scale;
                        // Clear the flag so the second decode actually loads pixels at the reduced
                        // size.
                        options.inJustDecodeBounds = false;
                        bitmap1 = BitmapFactory.decodeFile(path, options);
                        iv_driver_image.setImageBitmap(bitmap1);
                    }

                } catch (Exception e) {
                    // If any step failed after the path was set, imagePath or imagePathCompressed
                    // may already hold the new values even though no preview appeared.
                    Toast.makeText(context, R.string.REGISTER_ACTIVITY__please_upload_a_profile_pic, Toast.LENGTH_SHORT).show();
                }
                break;

            case CAMERA_IMAGE_REQUEST_CODE:
                try {
                    if (resultCode == RESULT_OK) {
                        // ImageUtils builds the preview bitmap from the photo the camera wrote to
                        // imageUri.
                        thumbnail = ImageUtils.handleSamplingAndRotationBitmap(context, imageUri);
                        //Get the file path of the captured image
                        imagePath = getRealPathFromURI(imageUri);
                        //Perform compression
                        ImageCompressMode imageCompressMode = new ImageCompressMode(this);
                        // Same step as for the gallery: the compressed copy's path becomes the
                        // upload source.
                        imagePathCompressed = imageCompressMode.compressImage(imagePath);
                        // Shown only once its compressed copy is the one to upload.
                        iv_driver_image.setImageBitmap(thumbnail);
                    } else if (imageUri != null) {
                        // No photo was taken: the empty entry made for it goes.
                        getContentResolver().delete(imageUri, null, null);
                    }
                } catch (Exception e) {
                    // An exception before the compression step leaves any earlier
                    // imagePathCompressed as it was.
                    Toast.makeText(context, R.string.REGISTER_ACTIVITY__please_upload_a_profile_pic, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the file path from the DATA column of the first row. A null cursor, an empty result or
     * a missing column throws here; the caller's catch reports it and leaves imagePathCompressed
     * unchanged.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        // The path is already copied into a String, so closing the cursor here loses nothing.
        cursor.close();
        return path;
    }

    /**
     * Resolves a gallery URI to a file path through the DATA column.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        // Unlike getColumnIndex, this throws if the column is absent. The caller's catch then
        // shows the upload toast.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
