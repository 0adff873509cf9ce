/*
 * Tests the documents screen against the seeded drivers. It must list three required documents,
 * each row showing at most one state icon. Text documents are entered through a dialog, while
 * photo documents open the uploader. Submit acts on the set of row states. Helpers that read or
 * change the backend's documents table hold the server's lock, the same lock AppTest.row takes.
 */
package com.lorvorix.driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentActivityTest extends AppTest {

    /** Opens the screen the way login and register do, and waits for its three rows. */
    DocumentActivity open(String driverId) {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(app, DocumentActivity.class).putExtra("driver_id", driverId)).setup().get();
        // The rows come from a network answer, so the screen is polled until the list has all
        // three children.
        waitFor(() -> activity.phv_document_entries.getChildCount() == 3);
        return activity;
    }

    static View row(DocumentActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this line
        // then throws instead of returning a view.
        return activity.phv_document_entries.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Which state icon the row shows: "0" uploaded, "1" verified, "2" rejected, "-1" none. */
    static String icon(View row) {
        // The icon's index in the array is the code returned. For example, only the verified icon
        // visible (index 1) gives "1". A second visible icon fails the assertion because shown is
        // no longer "-1".
        String shown = "-1";
        int[] icons = {R.id.iv_doc_uploaded, R.id.iv_doc_verified, R.id.iv_doc_rejected};
        for (int i = 0; i < icons.length; i++) {
            if (row.findViewById(icons[i]).getVisibility() == View.VISIBLE) {
                assertEquals("one icon at most", "-1", shown);
                shown = String.valueOf(i);
            }
        }
        return shown;
    }

    /** Taps the row of a text document, types the value and submits the dialog. */
    static void enterText(View row, String value) {
        row.findViewById(R.id.card_view).performClick();
        // The latest dialog is the one this tap opened, so every call taps the row before it
        // types.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_data)).setText(value);
        dialog.findViewById(R.id.ll_submit_document_data).performClick();
    }

    static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array instead of asking for it again.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void listsRequiredDocumentsCreatesTextDocumentAndOpensPhotoUploader() {
        DocumentActivity activity = open("1");
        assertEquals("Número de licencia", ((TextView) row(activity, 0).findViewById(R.id.tv_document_name)).getText().toString());
        // Driver 1 has no document for row 0 in the seed, so no icon shows.
        assertEquals("-1", icon(row(activity, 0)));

        // An empty value is refused, a typed one creates the document and reopens the list.
        enterText(row(activity, 0), "   ");
        // Whitespace-only text is refused with a toast on the spot.
        assertEquals(activity.getString(R.string.DOCUMENT_ACTIVITY__please_enter_data), ShadowToast.getTextOfLatestToast());
        enterText(row(activity, 0), "LIC-777");
        // A successful create restarts the same screen for the same driver instead of changing the
        // rows in place.
        Intent reopened = waitForStart(activity);
        assertEquals(DocumentActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("1", reopened.getStringExtra("driver_id"));
        JsonObject document = documentOf("1", "Número de licencia");
        assertEquals("LIC-777", text(document, "data"));
        // A newly created document starts at "0", uploaded and waiting.
        assertEquals("0", text(document, "verification_status"));

        // A photo document opens the uploader with the row's fields.
        row(activity, 2).findViewById(R.id.card_view).performClick();
        Intent uploader = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoUploaderActivity.class.getName(), uploader.getComponent().getClassName());
        assertEquals("1", uploader.getStringExtra("driver_id"));
        assertEquals("2", uploader.getStringExtra("document_type"));
        // A row with no upload passes "-1" as document_status to the uploader.
        assertEquals("-1", uploader.getStringExtra("document_status"));

        // This row still offers a first copy: the server refuses it, then a request gets no
        // answer; both are reported and the list is not reopened.
        enterText(row(activity, 0), "LIC-778");
        // The list was not reloaded, so row 0 still offers a first copy. The backend refuses the
        // duplicate, and its message becomes the toast text.
        waitFor(() -> "The document Número de licencia was already uploaded.".equals(ShadowToast.getTextOfLatestToast()));
        // After refuse, document requests get no answer, which gives the connection-failure toast.
        server.refuse("documents");
        enterText(row(activity, 0), "LIC-779");
        waitFor(() -> "Sin conexión con el servidor. Inténtalo de nuevo.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The typed value stays in the dialog and can be sent again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // reset restores the seed, so driver 1 again has no licence document and the resent
        // "LIC-779" can be created.
        server.reset();
        dialog.findViewById(R.id.ll_submit_document_data).performClick();
        waitForStart(activity);
        assertEquals("LIC-779", text(documentOf("1", "Número de licencia"), "data"));
        // Only after a successful send is the dialog dismissed.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rowsShowEachStateAndATextDocumentIsUpdatedBackToUploaded() {
        // Document 1, driver 2's row 0, is set to "2" (rejected) before loading. Rows 1 and 2 keep
        // their seeded verified and uploaded states.
        setStatus("1", "2");
        DocumentActivity activity = open("2");
        assertEquals("2", icon(row(activity, 0)));
        assertEquals("1", icon(row(activity, 1)));
        assertEquals("0", icon(row(activity, 2)));

        // Text entered on the rejected row changes document 1 in place. Its data is replaced, its
        // status goes back to "0", and driver 2 still has three documents.
        enterText(row(activity, 0), "LIC-558299");
        waitForStart(activity);
        JsonObject document = AppTest.row("documents", "1");
        assertEquals("LIC-558299", text(document, "data"));
        assertEquals("0", text(document, "verification_status"));
        assertEquals("updated, not added", 3, documentCount("2"));
    }

    @Test
    public void submitNeedsEveryDocumentSendsUploadedOnesToVerificationAndTellsVerifiedOnes() {
        DocumentActivity missing = open("1");
        // Driver 1 lacks documents, so submit only shows a toast and starts nothing.
        missing.submit.performClick();
        assertEquals(missing.getString(R.string.DOCUMENT_ACTIVITY__please_upload_documents), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(missing).getNextStartedActivity());

        DocumentActivity uploaded = open("2");
        // Driver 2 has every document, not all of them verified, so submit moves to the
        // verification screen with the in-progress message.
        uploaded.submit.performClick();
        Intent next = shadowOf(uploaded).getNextStartedActivity();
        assertEquals(VerificationStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(app.getString(R.string.VERIFICATION_STATUS_ACTIVITY__verification_in_progress), next.getStringExtra("message"));

        DocumentActivity verified = open("3");
        // Every document of driver 3 is verified, so submit only says so in a toast.
        verified.submit.performClick();
        assertEquals("Documentos Verificados", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verified).getNextStartedActivity());

        // With document 3 rejected, driver 2's submit stops with the unverified-documents toast.
        setStatus("3", "2");
        DocumentActivity rejected = open("2");
        rejected.submit.performClick();
        assertEquals(rejected.getString(R.string.DOCUMENT_ACTIVITY__unverified_documents_left), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rejected).getNextStartedActivity());
    }

    /**
     * AppTest.row returns null for an unknown id, so calling this with a missing id throws.
     */
    static void setStatus(String documentId, String status) {
        synchronized (server) {
            AppTest.row("documents", documentId).addProperty("verification_status", status);
        }
    }

    /**
     * Returns the first document matching both driver and name, or null when there is none.
     */
    static JsonObject documentOf(String driverId, String name) {
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("documents")) {
                JsonObject d = e.getAsJsonObject();
                if (driverId.equals(text(d, "driver_id")) && name.equals(text(d, "name"))) {
                    return d;
                }
            }
        }
        return null;
    }

    /**
     * Counting a driver's rows tells an update, where the count stays the same, from an added
     * document.
     */
    static int documentCount(String driverId) {
        int count = 0;
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("documents")) {
                if (driverId.equals(text(e.getAsJsonObject(), "driver_id"))) {
                    count++;
                }
            }
        }
        return count;
    }
}
