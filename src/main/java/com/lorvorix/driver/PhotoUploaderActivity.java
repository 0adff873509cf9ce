/*
 * Lets a user attach a photo to one document record and uploads it through Retrofit as a multipart
 * request. The camera or gallery result is decoded into a preview, and its file path is stored in
 * imagePath. When the document type needs an expiry date, a date picker follows and writes the
 * chosen date into tv_date. Submit checks both values, then picks a create call or an update call
 * by document status and disables itself until the callback returns. On success the task is
 * cleared and DocumentActivity is started; on failure the error is shown and submit is enabled
 * again.
 */
package com.lorvorix.driver;

import android.annotation.SuppressLint;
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
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Document;
import com.lorvorix.driver.utils.AppUtils;
import com.lorvorix.driver.utils.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets the date picker result through OnDateSetListener, which onDateSet implements;
 * openDateDialog registers this activity as the listener.
 */
public class PhotoUploaderActivity extends AppCompatActivity implements com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener  {

    /**
     * Copied from the intent extras in onCreate and passed unchanged into the upload methods; all
     * stay null when the intent has no extras.
     */
    String driver_id, document_id, document_type, document_name, document_status;
    /**
     * Decides whether the expiry views are shown, whether a date is required on submit, and
     * whether the date picker opens after an image is chosen.
     */
    boolean hasExpirationDate;
    Context context = this;
    /**
     * Holds the file path that gets uploaded; the empty string means no image yet, and submit
     * refuses to send until it changes.
     */
    String imagePath = "";
    /**
     * Used only to turn responses into JSON for the debug log, never to parse the server's data.
     */
    Gson gson;

    @BindView(R.id.tv_expiry_date_photoupload) TextView tv_expiry_date;
    @BindView(R.id.cv_expiry_date_photoupload) CardView cv_expiry_date;
    @BindView(R.id.cv_submit_photoupload) CardView cv_submit;
    @BindView(R.id.tv_camera_photoupload) TextView tv_camera;
    @BindView(R.id.tv_gallery_photoupload) TextView tv_gallery;
    @BindView(R.id.tv_date_photoupload) TextView tv_date;
    @BindView(R.id.pb_uploading_photoupload) ProgressBar pb_uploading_photoupload;

    @BindView(R.id.image) ImageView image;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int CAMERA_IMAGE = 122;
    private static final int PICK_IMAGE = 124;
    /**
     * Set by cameraTask before the camera starts and read back in onActivityResult, because the
     * camera writes into this URI and does not return it.
     */
    Uri imageUri;
    Uri selectedImage;
    private static final String LOG_TAG = "PhotoUploaderActivity";

    Bitmap thumbnail;
    Bitmap bitmap1;

    private ApiInterface apiInterface;

    ContentValues values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_uploader);

        ButterKnife.bind(this);

        // Final, transient and static fields are left out and null fields are written as null, so
        // logged responses show every instance field.
        gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);


        Bundle bd = getIntent().getExtras();
        if(bd != null)
        {
            // Each extra is cast to String, so an extra of another type throws ClassCastException
            // here.
            driver_id = (String) bd.get("driver_id");
            document_id = (String) bd.get("document_id");
            document_type = (String) bd.get("document_type");
            document_name = (String) bd.get("document_name");
            document_status = (String) bd.get("document_status");

            // Only document type "2" needs an expiry date; any other value uploads the photo
            // alone.
            if(document_type.equals("2"))
            {
                hasExpirationDate = true;
            }
            else
            {
                hasExpirationDate = false;
            }

            // Without an expiry date the label and the date card are hidden, so the date step
            // never appears.
            if(hasExpirationDate == false)
            {
                tv_expiry_date.setVisibility(View.GONE);
                cv_expiry_date.setVisibility(View.GONE);
            }

        }

        // Any exception thrown while launching the camera is caught and dropped, so the tap simply
        // does nothing.
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    cameraTask();
                }
                catch (Exception e){}
            }
        });

        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    selectFromGallery();
                }
                catch (Exception e){}

            }
        });

        // Validates the inputs, then starts the matching upload and locks the button so a second
        // tap can't send a duplicate request.
        cv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(hasExpirationDate)
                {
                    // A date counts as chosen only once tv_date no longer holds the "DD MM YYYY"
                    // placeholder; onDateSet is the only code here that changes it.
                    if (tv_date.getText().toString().equals("DD MM YYYY")) {

                        Toast.makeText(context, R.string.DOCUMENT_ACTIVITY__please_enter_expiry_date, Toast.LENGTH_SHORT).show();
                    } else if (imagePath.equals("")) {

                        Toast.makeText(context, R.string.DOCUMENT_ACTIVITY__please_enter_document_image, Toast.LENGTH_SHORT).show();
                    } else {


                        // The progress bar and the disabled state are set after the call is
                        // enqueued; the callback always runs later, so it still sees and undoes
                        // them.
                        uploadPhotoExpirationDateDocument(document_name, document_type, document_status, imagePath, tv_date.getText().toString(), driver_id, document_id);

                        pb_uploading_photoupload.setVisibility(View.VISIBLE);
                        cv_submit.setEnabled(false);
                    }
                }
                else
                {
                    // With no expiry date the image path is the only check.
                    if (imagePath.equals("")) {
                        Toast.makeText(context, R.string.DOCUMENT_ACTIVITY__please_enter_document_image, Toast.LENGTH_SHORT).show();
                    } else {
                        uploadPhotoOnlyDocument(document_name, document_type, document_status, imagePath, driver_id, document_id);

                        pb_uploading_photoupload.setVisibility(View.VISIBLE);
                        cv_submit.setEnabled(false);
                    }
                }

            }
        });



    }

    /**
     * Builds text parts for the fields and a file part for the image, then creates the document
     * when the status is "-1" and updates it by document_id otherwise.
     */
    private void uploadPhotoExpirationDateDocument(String document_name, String document_type, String document_status, String image_path, String expiration_date, String driver_id, String document_id) {

        RequestBody requestBodyDocumentName = RequestBody.create(MediaType.parse("text/plain"), document_name);
        RequestBody requestBodyDocumentType = RequestBody.create(MediaType.parse("text/plain"), document_type);
        RequestBody requestBodyDocumentStatus = RequestBody.create(MediaType.parse("text/plain"), document_status);
        RequestBody requestBodyDriverID = RequestBody.create(MediaType.parse("text/plain"), driver_id);
        RequestBody requestBodyExpirationDate = RequestBody.create(MediaType.parse("text/plain"), expiration_date);

        // The File is only wrapped here; OkHttp reads its bytes when the request is sent, so a
        // path that no longer exists fails in onFailure and not at this line.
        File image = new File(image_path);

        RequestBody requestFileImage = RequestBody.create(MediaType.parse("image/*"), image);
        // The server gets the image under form field "path" with the file name "image", whatever
        // the real file is called.
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("path", "image", requestFileImage);

        // A status of "-1" goes to the create endpoint; any other value goes to the update
        // endpoint, which also needs document_id.
        if(document_status.equals("-1"))
        {
            retrofit2.Call<Document> uploadPhotoExpirationDateDocument = apiInterface.uploadPhotoExpirationDateDocument
                    (
                            requestBodyDocumentName,
                            requestBodyDocumentType,
                            bodyImage,
                            requestBodyExpirationDate,
                            requestBodyDriverID
                    );

            uploadPhotoExpirationDateDocument.enqueue(new Callback<Document>() {
                @Override
                public void onResponse(Call<Document> call, Response<Document> response) {

                    // Only 200 and 201 count as success; any other code, including another 2xx,
                    // takes the error branch.
                    if (response.code() == (200) || response.code() == 201)
                    {
                        Log.d (LOG_TAG, "API SUCCESS");
                        Log.d (LOG_TAG, gson.toJson(response));

                        // NEW_TASK together with CLEAR_TASK empties the current task, so
                        // DocumentActivity becomes its only activity and Back can't return to this
                        // screen.
                        startActivity(new Intent(context, DocumentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("driver_id", driver_id));
                    }
                    else
                    {

                        // errorJson starts empty so that an empty body or a read failure reaches
                        // the status-code message below; a missing body gets it in the else branch.
                        String errorJson = "";

                        try {
                            // A 2xx code other than 200 or 201 carries no error body, so it ends
                            // up with the status-code message in the else branch.
                            if(response.errorBody() != null)
                            {
                                // string() reads the body stream, so it is read once into
                                // errorJson and the later check relies on the local value.
                                errorJson = response.errorBody().string();
                                if(errorJson != null)
                                {
                                    AppUtils.showErrorMessageFor(context, errorJson);
                                }
                            }
                            else
                            {
                                AppUtils.showErrorMessage(context, response.code());
                            }

                        }
                        catch ( IOException e ) {
                            // handle failure to read error

                            e.printStackTrace();
                        }


                        if(response.errorBody() != null && (errorJson == null || errorJson.isEmpty()))
                        {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                        // Resetting the progress bar and re-enabling submit lets the user retry
                        // after any non-success code.
                        pb_uploading_photoupload.setVisibility(View.GONE);
                        cv_submit.setEnabled(true);

                    }

                }

                // A failure with no HTTP response at all is reported, and submit is offered
                // again.
                @Override
                public void onFailure(Call<Document> call, Throwable t) {

                    Log.e (LOG_TAG, "API FAILURE");
                    Log.e (LOG_TAG, String.valueOf(t));
                    AppUtils.showFailureMessage(context);
                    pb_uploading_photoupload.setVisibility(View.GONE);
                    cv_submit.setEnabled(true);
                }
            });
        }
        else
        {
            // PUT
            RequestBody requestBodyMethod = RequestBody.create(MediaType.parse("text/plain"), "put");
            // The update always sends status "0" together with the "put" method field, whatever
            // status this activity was started with.
            RequestBody requestBodyDocumentStatusUpdate = RequestBody.create(MediaType.parse("text/plain"), "0");

            // document_id goes into the call as a plain string and not as a form part, unlike the
            // other fields.
            retrofit2.Call<Document> updatePhotoExpirationDateDocument = apiInterface.updatePhotoExpirationDateDocument
                    (
                            document_id,
                            requestBodyMethod,
                            bodyImage,
                            requestBodyDocumentStatusUpdate,
                            requestBodyExpirationDate,
                            requestBodyDriverID
                    );

            updatePhotoExpirationDateDocument.enqueue(new Callback<Document>() {
                @Override
                public void onResponse(Call<Document> call, Response<Document> response) {

                    // Same success rule and navigation as the create call above.
                    if (response.code() == (200) || response.code() == 201)
                    {
                        Log.d (LOG_TAG, "API SUCCESS");
                        Log.d (LOG_TAG, gson.toJson(response));

                        startActivity(new Intent(context, DocumentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("driver_id", driver_id));
                    }
                    else
                    {

                        String errorJson = "";

                        try {
                            if(response.errorBody() != null)
                            {
                                errorJson = response.errorBody().string();
                                if(errorJson != null)
                                {
                                    AppUtils.showErrorMessageFor(context, errorJson);
                                }
                            }
                            else
                            {
                                AppUtils.showErrorMessage(context, response.code());
                            }

                        }
                        catch ( IOException e ) {
                            // handle failure to read error

                            e.printStackTrace();
                        }


                        // Same fallback as the create call: an empty error body also gets the
                        // message for the status code.
                        if(response.errorBody() != null && (errorJson == null || errorJson.isEmpty()))
                        {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                        pb_uploading_photoupload.setVisibility(View.GONE);
                        cv_submit.setEnabled(true);
                    }

                }

                @Override
                public void onFailure(Call<Document> call, Throwable t) {

                    Log.e (LOG_TAG, "API FAILURE");
                    Log.e (LOG_TAG, String.valueOf(t));
                    // Same failure handling as the create call: report, hide progress, re-enable
                    // submit.
                    AppUtils.showFailureMessage(context);
                    pb_uploading_photoupload.setVisibility(View.GONE);
                    cv_submit.setEnabled(true);
                }
            });

        }
    }

    /**
     * Works like uploadPhotoExpirationDateDocument, but no expiry date part is built or sent.
     */
    private void uploadPhotoOnlyDocument(String document_name, String document_type, String document_status, String image_path, String driver_id, String document_id) {

        RequestBody requestBodyDocumentName = RequestBody.create(MediaType.parse("text/plain"), document_name);
        RequestBody requestBodyDocumentType = RequestBody.create(MediaType.parse("text/plain"), document_type);
        RequestBody requestBodyDocumentStatus = RequestBody.create(MediaType.parse("text/plain"), document_status);
        RequestBody requestBodyDriverID = RequestBody.create(MediaType.parse("text/plain"), driver_id);

        File image = new File(image_path);

        RequestBody requestFileImage = RequestBody.create(MediaType.parse("image/*"), image);
        MultipartBody.Part bodyImage = MultipartBody.Part.createFormData("path", "image", requestFileImage);

        // The same "-1" test chooses create or update by document_id.
        if(document_status.equals("-1"))
        {
            retrofit2.Call<Document> uploadPhotoOnlyDocument = apiInterface.uploadPhotoOnlyDocument
                    (
                            requestBodyDocumentName,
                            requestBodyDocumentType,
                            bodyImage,
                            requestBodyDriverID
                    );

            uploadPhotoOnlyDocument.enqueue(new Callback<Document>() {
                @Override
                public void onResponse(Call<Document> call, Response<Document> response) {


                    // A success replaces the task with DocumentActivity, as in the other three
                    // callbacks.
                    if (response.code() == (200) || response.code() == 201)
                    {
                        Log.d (LOG_TAG, "API SUCCESS");
                        Log.d (LOG_TAG, gson.toJson(response));

                        startActivity(new Intent(context, DocumentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("driver_id", driver_id));
                    }
                    else
                    {

                        String errorJson = "";

                        try {
                            if(response.errorBody() != null)
                            {
                                errorJson = response.errorBody().string();
                                if(errorJson != null)
                                {
                                    AppUtils.showErrorMessageFor(context, errorJson);
                                }
                            }
                            else
                            {
                                AppUtils.showErrorMessage(context, response.code());
                            }

                        }
                        catch ( IOException e ) {
                            // handle failure to read error

                            e.printStackTrace();
                        }


                        // An empty error body falls back to the status-code message, as elsewhere.
                        if(response.errorBody() != null && (errorJson == null || errorJson.isEmpty()))
                        {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                        pb_uploading_photoupload.setVisibility(View.GONE);
                        cv_submit.setEnabled(true);

                    }



                }

                @Override
                public void onFailure(Call<Document> call, Throwable t) {

                    Log.e (LOG_TAG, "API FAILURE");
                    Log.e (LOG_TAG, String.valueOf(t));
                    AppUtils.showFailureMessage(context);
                    pb_uploading_photoupload.setVisibility(View.GONE);
                    cv_submit.setEnabled(true);
                }
            });
        }
        else
        {
            // PUT
            RequestBody requestBodyMethod = RequestBody.create(MediaType.parse("text/plain"), "put");
            // As in the dated update, the status sent is always "0".
            RequestBody requestBodyDocumentStatusUpdate = RequestBody.create(MediaType.parse("text/plain"), "0");

            // The update passes document_id, the "put" field, the image, the status and the driver
            // id.
            retrofit2.Call<Document> updatePhotoOnlyDocument = apiInterface.updatePhotoOnlyDocument
                    (
                            document_id,
                            requestBodyMethod,
                            bodyImage,
                            requestBodyDocumentStatusUpdate,
                            requestBodyDriverID
                    );

            // The response and failure handling are the same as in the other three calls.
            updatePhotoOnlyDocument.enqueue(new Callback<Document>() {
                @Override
                public void onResponse(Call<Document> call, Response<Document> response) {

                    if (response.code() == (200) || response.code() == 201)
                    {
                        Log.d (LOG_TAG, "API SUCCESS");
                        Log.d (LOG_TAG, gson.toJson(response));

                        startActivity(new Intent(context, DocumentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("driver_id", driver_id));
                    }
                    else
                    {

                        String errorJson = "";

                        try {
                            if(response.errorBody() != null)
                            {
                                errorJson = response.errorBody().string();
                                if(errorJson != null)
                                {
                                    AppUtils.showErrorMessageFor(context, errorJson);
                                }
                            }
                            else
                            {
                                AppUtils.showErrorMessage(context, response.code());
                            }

                        }
                        catch ( IOException e ) {
                            // handle failure to read error

                            e.printStackTrace();
                        }


                        if(response.errorBody() != null && (errorJson == null || errorJson.isEmpty()))
                        {
                            AppUtils.showErrorMessage(context, response.code());
                        }
                        pb_uploading_photoupload.setVisibility(View.GONE);
                        cv_submit.setEnabled(true);

                    }

                }

                @Override
                public void onFailure(Call<Document> call, Throwable t) {

                    Log.e (LOG_TAG, "API FAILURE");
                    Log.e (LOG_TAG, String.valueOf(t));
                    AppUtils.showFailureMessage(context);
                    pb_uploading_photoupload.setVisibility(View.GONE);
                    cv_submit.setEnabled(true);
                }
            });

        }
    }



    /**
     * Creates an empty MediaStore image row first, so the camera has a content URI to write the
     * full-size photo into.
     */
    public void cameraTask() throws Exception {
        try {
            values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "New Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
            // insert may fail or return null; an exception here is caught below and shown as the
            // image prompt toast.
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the photo goes into imageUri and the result intent is not
            // used for the image.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, CAMERA_IMAGE);
        }
        catch (Exception e){
            Toast.makeText(context, R.string.DOCUMENT_ACTIVITY__please_enter_document_image, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The picked image comes back to onActivityResult under PICK_IMAGE as a content URI in the
     * result data.
     */
    public void selectFromGallery() throws Exception {

        Intent i1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        i1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startActivityForResult(i1, PICK_IMAGE);
    }

    /**
     * Both branches show a preview, store the upload path and, when a date is needed, open the
     * date picker; any exception ends in the same toast, and imagePath is then left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_IMAGE:
                if (resultCode == RESULT_OK) {
                    try {
                            // Decodes the photo from imageUri through ImageUtils for the preview;
                            // the upload uses the file path instead.
                            thumbnail = ImageUtils.handleSamplingAndRotationBitmap(context, imageUri);
                            image.setImageBitmap(thumbnail);
                            // The path comes from the DATA column of the MediaStore row the camera
                            // filled.
                            imagePath = getRealPathFromURI(imageUri);

                            // The date picker opens right after the image, so both inputs are
                            // gathered in one pass.
                            if(hasExpirationDate) {
                                openDateDialog();
                            }

                    }
                    catch (Exception e){
                        Toast.makeText(context, R.string.DOCUMENT_ACTIVITY__please_enter_document_image, Toast.LENGTH_SHORT).show();
                    }
                } else if (imageUri != null) {
                    // No photo was taken: the empty entry made for it goes.
                    getContentResolver().delete(imageUri, null, null);
                }
                break;
            case PICK_IMAGE:
                // The requestCode test repeats the case label; only resultCode decides here, and a
                // cancelled pick leaves everything as it was.
                if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
                    try {
                        // imagePath is used for the upload, and set only once the preview has
                        // decoded. picturePath is looked up again from the same URI only to
                        // decode the preview.
                        selectedImage = data.getData();
                        // getPath and the query below read the same DATA column from
                        // selectedImage; getPath's value is the one kept for upload.
                        String path = getPath(selectedImage);

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        String picturePath;
                        try {
                            // If the cursor has no row, getString throws and the catch shows the
                            // toast; the finally still closes the cursor.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            picturePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        // The preview is decoded at roughly 300 pixels on its shorter side or
                        // more, so a full-size photo is never loaded into memory.
                        final int REQUIRED_SIZE = 300;
                        int scale = 1;

                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        o2.inJustDecodeBounds = true;
                        // With inJustDecodeBounds set, only the width and height are read into o2
                        // and no bitmap is returned.
                        BitmapFactory.decodeFile(picturePath, o2);

                        final int width_tmp = o2.outWidth, height_tmp = o2.outHeight;

                        // halve the sample size until either side would drop below the required size
                        while (true) {
                            // Example: for 1200x1600, scale 1 gives 600 and 800, so it goes to 2;
                            // scale 2 gives 300 and 400, so it goes to 4; scale 4 gives 150, below
                            // 300, so it stops at 4 and decodes about 300x400. An unreadable file
                            // reports -1, which stops at scale 1.
                            if ((width_tmp / scale / 2 < REQUIRED_SIZE) || ((height_tmp / scale / 2) < REQUIRED_SIZE)) {
                                break;
                            } else {
                                scale *= 2;
                            }
                        }

                        // inSampleSize 4 keeps every fourth pixel in each direction;
                        // inJustDecodeBounds must be cleared or the second decode would again
                        // return no bitmap.
                        o2.inSampleSize = scale;
                        o2.inJustDecodeBounds = false;

                        bitmap1 = BitmapFactory.decodeFile(picturePath, o2);
                        // decodeFile returns null for a file that is not an image; throwing sends
                        // it to the toast and keeps imagePath unchanged.
                        if (bitmap1 == null) throw new IOException("Not an image: " + picturePath);

                        image.setImageBitmap(bitmap1);
                        // imagePath is set only after a good preview, so submit can never send a
                        // file that failed to decode.
                        imagePath = path;

                        if(hasExpirationDate) {
                            openDateDialog();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.DOCUMENT_ACTIVITY__please_enter_document_image, Toast.LENGTH_SHORT).show();
                    }
                }
        }
    }



    /**
     * Opens the picker on today's date; the selection comes back through onDateSet.
     */
    private void openDateDialog() throws Exception {

        Calendar calendar = Calendar.getInstance();
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the minimum date, so an expiry date in the past can't be picked.
        dpd.setMinDate(calendar);
        dpd.setAccentColor(context.getResources().getColor(R.color.colorPrimary));

        // Cancelling does nothing, so tv_date keeps its earlier text; if that is still the
        // placeholder, submit asks for the date again.
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dpd.show(getFragmentManager(), "Date Picker Dialog");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // monthOfYear is zero-based, so 0 becomes 1; nothing is padded, so day 5 of month 0 gives
        // "5/1/" followed by the year, and this string is sent as the expiry date.
        String data= dayOfMonth+"/"+(monthOfYear+1)+"/"+year;

        tv_date.setText(""+data);
    }

    /**
     * Returns the DATA column of the first row for the URI; getColumnIndexOrThrow throws
     * IllegalArgumentException if the column is absent.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
        // here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Queries all columns for the URI and reads DATA from the first row; the caller catches any
     * exception from an empty or missing cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        // getColumnIndex returns -1 when DATA is absent, and getString then fails inside the
        // caller's try.
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
}
