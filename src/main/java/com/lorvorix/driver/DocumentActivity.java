/*
 * Lists the documents a driver must provide, marks which ones the driver has uploaded, and checks
 * on submit whether all are in place and verified. onCreate reads driver_id from the intent and
 * calls setupDocuments. That method requests the required entries and, only once that succeeds,
 * the driver's uploaded documents. Each entry is matched to an uploaded document by name and shown
 * as one DocumentNeedEntryItem row. The submit handler relies on the entries and documents fields
 * set by those callbacks, comparing counts of verification statuses against the number of entries.
 */
package com.lorvorix.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.items.DocumentNeedEntryItem;
import com.lorvorix.driver.models.Document;
import com.lorvorix.driver.models.DocumentNeedEntry;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mindorks.placeholderview.PlaceHolderView;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentActivity extends AppCompatActivity {

    @BindView(R.id.ll_back_document)
    LinearLayout back;
    @BindView(R.id.cv_submit_photoupload)
    TextView submit;

    private static final String LOG_TAG = "DocumentActivity";
    /**
     * Held so the anonymous listeners and callbacks can pass this activity as a Context.
     */
    Context context = this;
    /**
     * Stays null if the intent has no extras, and is then passed as is to the documents request
     * and to every row.
     */
    String driver_id;
    PlaceHolderView phv_document_entries;
    private ApiInterface apiInterface;
    Gson gson;
    /**
     * The required document kinds from the server, set by the first callback.
     */
    List<DocumentNeedEntry> entries;
    /**
     * The driver's uploaded documents, set only by the second request, so they stay null when the
     * first request fails.
     */
    List<Document> documents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        ButterKnife.bind(this);
        phv_document_entries = findViewById(R.id.phv_document_entries);
        // Rows stack vertically, with a fixed size and a cache of ten row views.
        phv_document_entries.getBuilder()
                .setHasFixedSize(true)
                .setItemViewCacheSize(10)
                .setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                .serializeNulls()
                .create();
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            driver_id = (String) extras.get("driver_id");
        }

        // Rows are only ever added by this activity, never cleared.
        setupDocuments(driver_id);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // documents and entries stay null until both requests have answered
                if(documents == null || entries == null || documents.size() != entries.size()){
                    Toast.makeText(context,""+context.getResources().getString(R.string.DOCUMENT_ACTIVITY__please_upload_documents), Toast.LENGTH_SHORT).show();
                }else{
                    // Uploaded means every document has status "0" or "1". When that holds but not
                    // all are "1", the verification status screen opens in a fresh task that
                    // clears the back stack, carrying the in-progress message.
                    if(isDriverWithFullyUploadedDocuments() && !isDriverFullyVerified()) {
                        startActivity(new Intent(context, VerificationStatusActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .putExtra("message",context.getResources().getString(R.string.VERIFICATION_STATUS_ACTIVITY__verification_in_progress)));
                    }else if(!isDriverFullyVerified()){
                        Toast.makeText(context,""+context.getResources().getString(R.string.DOCUMENT_ACTIVITY__unverified_documents_left),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,"Documentos Verificados",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * call2 is built up front but enqueued only from the first callback, so documents are never
     * fetched when the entry request fails.
     */
    private void setupDocuments(String driverId) {
        Call<List<DocumentNeedEntry>> call = apiInterface.getDocumentNeedEntries();
        final Call<List<Document>> call2 = apiInterface.getDriverDocuments(driverId);
        call.enqueue(new Callback<List<DocumentNeedEntry>>() {
            @Override
            public void onResponse(Call<List<DocumentNeedEntry>> call, Response<List<DocumentNeedEntry>> response) {
                if (response.code() == 200) {
                    Log.d(LOG_TAG, "API SUCCESS");
                    Log.d(LOG_TAG, gson.toJson(response));
                    // Stored before the second request so that its callback can match documents
                    // against it.
                    entries = response.body();

                    call2.enqueue(new Callback<List<Document>>() {
                        @Override
                        public void onResponse(Call<List<Document>> call, Response<List<Document>> response) {
                            if (response.code() == 200) {
                                documents = response.body();
                                // Each entry becomes one row, in the server's order. A matched
                                // document gives the row its id and status; otherwise the row gets
                                // an empty id and status "-1".
                                if(entries!=null){
                                    for(int i=0; i<entries.size(); i++){
                                        int documentIndex = getIndexIfDocumentExists(entries.get(i), documents);
                                        if(documentIndex != -1){
                                            phv_document_entries.addView(new DocumentNeedEntryItem(context,documents.get(documentIndex).getDocumentId(),entries.get(i).getDocumentNeedEntryName(),entries.get(i).getDocumentNeedEntryType(), driver_id, documents.get(documentIndex).getVerification_status()));
                                        } else {
                                            phv_document_entries.addView(new DocumentNeedEntryItem(context,"",entries.get(i).getDocumentNeedEntryName(),entries.get(i).getDocumentNeedEntryType(), driver_id, "-1"));
                                        }
                                    }
                                }
                            } else {
                                // Reports the error the same way as for the entries request:
                                // server text when it can be read, otherwise the status code.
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
                                // With no error body, the code is shown in the else branch. This
                                // check repeats it only when a body was present but empty or
                                // unreadable.
                                if (response.errorBody() != null && (error == null || error.isEmpty())) {
                                    AppUtils.showErrorMessage(context, response.code());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Document>> call, Throwable t) {
                            // A failure is told in a toast, and no rows are added.
                            Log.d(LOG_TAG, "API FAILURE");
                            Log.d(LOG_TAG, String.valueOf(t));
                            AppUtils.showFailureMessage(context);
                        }
                    });
                } else {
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
                    if (response.errorBody() != null && (error == null || error.isEmpty())) {
                        AppUtils.showErrorMessage(context, response.code());
                    }
                }
            }
            @Override
            public void onFailure(Call<List<DocumentNeedEntry>> call, Throwable t) {
                // With no entries, no rows are drawn, and submit keeps showing the upload prompt.
                Log.d(LOG_TAG, "API FAILURE");
                Log.d(LOG_TAG, String.valueOf(t));
                AppUtils.showFailureMessage(context);
            }
        });
    }

    /**
     * Linear search for an exact name match between the entry and each document. It returns the
     * first match or -1, so of two documents with the same name only the first is ever shown.
     */
    private int getIndexIfDocumentExists(DocumentNeedEntry entry, List<Document> documents){
        int index =-1;
        for(int i=0; i<documents.size(); i++){
            if(entry.getDocumentNeedEntryName().equals(documents.get(i).getDocumentName())){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Counts documents with status "0" or "1" and compares the count with the number of entries.
     * For 3 entries, statuses 1, 0, 1 give 3 and true, while 1, 2, 1 give 2 and false. It needs
     * entries to be non-null, which the submit handler checks first.
     */
    private boolean isDriverWithFullyUploadedDocuments(){
        int count = 0;
        if(documents != null ){
            for (Document document: documents) {
                if(document.getVerification_status().equals("0") || document.getVerification_status().equals("1")){
                    count++;
                }
            }
        }
        if(count == entries.size()){
            return true;
        } else{
            return false;
        }
    }

    /**
     * Same count, but only status "1" counts, so statuses 1, 0, 1 against 3 entries give 2 and
     * false.
     */
    private boolean isDriverFullyVerified(){
        int count = 0;
        if(documents != null ){
            for (Document document: documents) {
                if(document.getVerification_status().equals("1")){
                    count++;
                }
            }
        }
        if(count == entries.size()){
            return true;
        } else{
            return false;
        }
    }

}
