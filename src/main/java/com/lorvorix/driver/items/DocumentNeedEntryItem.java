/*
 * Shows one document a driver must supply, with its status icon, and lets the driver submit it. A
 * binder fills the four view fields, then onResolved paints the name and an icon chosen by
 * document_status. A tap runs onItemClick: document_type "0" opens a text-entry dialog whose
 * submit goes to uploadDataDocument, and any other type starts PhotoUploaderActivity.
 * uploadDataDocument creates the document when the status is "-1" and updates it otherwise. On
 * success it restarts DocumentActivity; on an error answer it calls showError.
 */
package com.lorvorix.driver.items;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvorix.driver.DocumentActivity;
import com.lorvorix.driver.PhotoUploaderActivity;
import com.lorvorix.driver.R;
import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.Document;
import com.lorvorix.driver.utils.AppUtils;
import com.google.gson.Gson;
import com.mindorks.placeholderview.annotations.Layout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row for one required document. The binder classes fill the view fields, then call onResolved and
 * onItemClick.
 */
@Layout(R.layout.item_document_need_entry)
public class DocumentNeedEntryItem {

    private static final String LOG_TAG = "DocumentNeedEntryItem";

    /**
     * Package-level so the binder classes can assign them; all four are null until bindViews runs,
     * and again after unbind.
     */
    TextView tv_document_name;

    ImageView iv_doc_uploaded;

    ImageView iv_doc_rejected;

    ImageView iv_doc_verified;

    int position;

    private Context context;
    /**
     * Built once per item in the constructor; both upload paths reuse it.
     */
    private ApiInterface apiInterface;
    private String document_id;
    private String document_name;
    private String document_type;
    private String driver_id;
    /**
     * The constructor always overwrites this initializer. A "-1" passed in is what routes
     * uploadDataDocument to the create call instead of the update.
     */
    private String document_status = "-1";

    /**
     * Stores the arguments as given; document_type and document_status are later compared with
     * equals or switched on, so a null there throws at that point.
     */
    public DocumentNeedEntryItem(Context context, String document_id, String document_name, String document_type, String driver_id, String document_status) {
        this.context = context;
        this.document_id = document_id;
        this.document_name = document_name;
        this.document_type = document_type;
        this.driver_id = driver_id;
        this.document_status = document_status;
        apiInterface = ApiClient.getApiClient().create(ApiInterface.class);
    }

    public void onResolved() {
        tv_document_name.setText(document_name);
        // A reused row may still show the icon of the item bound to it before.
        iv_doc_uploaded.setVisibility(android.view.View.GONE);
        iv_doc_verified.setVisibility(android.view.View.GONE);
        iv_doc_rejected.setVisibility(android.view.View.GONE);
        // Example: status "1" shows only iv_doc_verified; "-1" or any unlisted value matches no
        // case and leaves all three icons hidden.
        switch (document_status) {

            case "0":
                iv_doc_uploaded.setVisibility(android.view.View.VISIBLE);
                break;
            case "1":
                iv_doc_verified.setVisibility(android.view.View.VISIBLE);
                break;
            case "2":
                iv_doc_rejected.setVisibility(android.view.View.VISIBLE);
                break;
        }
    }

    public void onRecycled() {

    }

    public void onItemClick() {
        // Type "0" takes typed text in a dialog; every other value starts PhotoUploaderActivity
        // with the five values this item holds.
        if (document_type.equals("0")) {
            // Translucent theme with no title bar; the window is centred and filled from
            // dialog_for_document.
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.dialog_for_document);
            TextView tv_document_dialog_title = dialog.findViewById(R.id.tv_document_dialog_title);
            final EditText edt_data = dialog.findViewById(R.id.edt_data);
            final LinearLayout ll_submit_document_data = dialog.findViewById(R.id.ll_submit_document_data);
            // Appends to whatever title text the layout already holds, separated by one space.
            tv_document_dialog_title.append(" " + document_name);
            edt_data.setHint(document_name);

            ll_submit_document_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Trimmed, so input of only spaces counts as empty and shows the
                    // please-enter-data toast without sending a request.
                    String data = edt_data.getText().toString().trim();
                    if (data.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.DOCUMENT_ACTIVITY__please_enter_data), Toast.LENGTH_SHORT).show();
                    } else {
                        uploadDataDocument(document_name, document_type, data, driver_id, document_id, dialog);
                        // Disabled so this dialog cannot submit the same data twice; it stays
                        // open until the server answers.
                        ll_submit_document_data.setEnabled(false);
                    }
                }
            });

            dialog.show();
        } else {
            // Passes the five item values as string extras under keys equal to the field names.
            context.startActivity(new Intent(context, PhotoUploaderActivity.class)
                    .putExtra("driver_id", driver_id)
                    .putExtra("document_id", document_id)
                    .putExtra("document_type", document_type)
                    .putExtra("document_name", document_name)
                    .putExtra("document_status", document_status)
            );
        }
    }

    private void uploadDataDocument(String name, String type, String data, final String driver_id, String document_id, final Dialog dialog) {
        // Branches on the field, not a parameter. "-1" sends a create request with name, type,
        // data and driver id; any other status, such as "2", sends an update keyed by document_id.
        if (document_status.equals("-1")) {
            final retrofit2.Call<Document> call = apiInterface.uploadDataDocument(name, type, data, driver_id);
            call.enqueue(new Callback<Document>() {
                @Override
                public void onResponse(retrofit2.Call<Document> call, Response<Document> response) {
                    // Gson writes "null" here for an error answer, since Retrofit gives no parsed
                    // body then.
                    Log.d(LOG_TAG, new Gson().toJson(response.body()));
                    // Closed before the outcome is handled, so the dialog goes away on both
                    // success and error answers.
                    dialog.dismiss();
                    // A successful answer replaces the current task with DocumentActivity; an
                    // error answer shows the server's message, and onFailure reports no answer.
                    if (response.isSuccessful()) {
                        context.startActivity(new Intent(context, DocumentActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .putExtra("driver_id", driver_id)
                        );
                    } else {
                        showError(response);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<Document> call, Throwable t) {
                    Log.e(LOG_TAG, "API FAILURE");
                    Log.e(LOG_TAG, String.valueOf(t));
                    AppUtils.showFailureMessage(context);
                    // Without an answer the typed data stays in the dialog to be sent again.
                    dialog.findViewById(R.id.ll_submit_document_data).setEnabled(true);
                }
            });
        } else {
            // Sends the literal strings "put" and "0" with the new data, and the driver id again
            // goes last.
            Call<Document> updateCall = apiInterface.updateDataDocument(document_id, "put", data, "0", driver_id);
            updateCall.enqueue(new Callback<Document>() {
                @Override
                public void onResponse(Call<Document> call, Response<Document> response) {
                    Log.d(LOG_TAG, new Gson().toJson(response.body()));
                    // Handled the same way as the create path: dismiss, then restart
                    // DocumentActivity or show the error.
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        context.startActivity(new Intent(context, DocumentActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .putExtra("driver_id", driver_id)
                        );
                    } else {
                        showError(response);
                    }
                }

                @Override
                public void onFailure(Call<Document> call, Throwable t) {
                    Log.e(LOG_TAG, "API FAILURE");
                    Log.e(LOG_TAG, String.valueOf(t));
                    AppUtils.showFailureMessage(context);
                    // Without an answer the typed data stays in the dialog to be sent again.
                    dialog.findViewById(R.id.ll_submit_document_data).setEnabled(true);
                }
            });
        }
    }

    /**
     * The server's message from the error body, or one chosen by the status code when the body
     * gives none.
     */
    private void showError(Response<Document> response) {
        // Starts empty, so if reading the body throws, the status-code message below still
        // appears.
        String message = "";
        try {
            // An OkHttp body can be read once, so this is its only read.
            message = response.errorBody().string();
            AppUtils.showErrorMessageFor(context, message);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty or blank body has already gone to showErrorMessageFor above; this adds the
        // message for the status code, for example for a 500 with no body.
        if (message.trim().isEmpty()) {
            AppUtils.showErrorMessage(context, response.code());
        }
    }
}
