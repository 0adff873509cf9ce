/*
 * Tests the document photo upload screen, opened with the extras a document row passes. The fake
 * media store from Photos is installed before each test, so the camera and gallery answers have a
 * provider behind their content URIs. The tests cover three cases: a camera photo creating a new
 * document, two failed submits that re-enable the button and hide the progress bar, and a gallery
 * photo with an expiry date updating a rejected document in place.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class PhotoUploaderActivityTest extends AppTest {

    /**
     * Runs before every test, so each test's camera and gallery answers find the media provider
     * registered.
     */
    @Before
    public void installMediaStore() {
        Photos.installMediaStore();
    }

    /** Opens the screen with the extras a document row passes. */
    PhotoUploaderActivity open(String driverId, String documentId, String type, String name, String status) {
        return Robolectric.buildActivity(PhotoUploaderActivity.class, new Intent(app, PhotoUploaderActivity.class)
                .putExtra("driver_id", driverId).putExtra("document_id", documentId).putExtra("document_type", type)
                .putExtra("document_name", name).putExtra("document_status", status)).setup().get();
    }

    @Test
    public void cameraPhotoCreatesPhotoDocumentAndReturnsToDocuments() {
        // An empty document_id with status "-1" opens the screen for a new document. With type
        // "1", the expiry-date card is hidden.
        PhotoUploaderActivity activity = open("1", "", "1", "Tarjeta de circulación", "-1");
        assertEquals(View.GONE, activity.cv_expiry_date.getVisibility());
        // Submitting without a picture only toasts.
        activity.cv_submit.performClick();
        assertEquals(activity.getString(R.string.DOCUMENT_ACTIVITY__please_enter_document_image), ShadowToast.getTextOfLatestToast());

        activity.tv_camera.performClick();
        // This writes a 320x240 PNG to the request's EXTRA_OUTPUT and returns RESULT_OK with no
        // data intent.
        Photos.answerCamera(activity, 320, 240);
        activity.cv_submit.performClick();
        Intent next = DocumentActivityTest.waitForStart(activity);
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("driver_id"));
        JsonObject document = DocumentActivityTest.documentOf("1", "Tarjeta de circulación");
        assertEquals("1", text(document, "type"));
        assertTrue(text(document, "path").startsWith("document_upload_"));
        assertEquals("0", text(document, "verification_status"));
    }

    @Test
    public void refusedOrUnansweredUploadIsReportedAndSubmitOfferedAgain() {
        // Driver 2 already has this document, so the server's message becomes the toast.
        PhotoUploaderActivity activity = open("2", "", "1", "Tarjeta de circulación", "-1");
        activity.tv_camera.performClick();
        Photos.answerCamera(activity, 320, 240);
        activity.cv_submit.performClick();
        // Submit is disabled while the upload runs, so waiting for it to be enabled again waits
        // for the answer.
        waitFor(() -> activity.cv_submit.isEnabled());
        assertEquals("The document Tarjeta de circulación was already uploaded.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.pb_uploading_photoupload.getVisibility());

        // After server.refuse("documents"), the same submit fails with the no-connection toast
        // instead of a server message.
        server.refuse("documents");
        activity.cv_submit.performClick();
        waitFor(() -> activity.cv_submit.isEnabled());
        assertEquals("Sin conexión con el servidor. Inténtalo de nuevo.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.pb_uploading_photoupload.getVisibility());
    }

    @Test
    public void galleryPhotoWithPickedExpiryDateUpdatesRejectedDocumentToUploaded() {
        // Document 3 is set to status "2" first, so the server row matches the status extra given
        // to the screen.
        DocumentActivityTest.setStatus("3", "2");
        PhotoUploaderActivity activity = open("2", "3", "2", "Licencia de conducir", "2");
        // Type "2" needs an expiry date, so submitting before one is chosen toasts for it.
        activity.cv_submit.performClick();
        assertEquals(activity.getString(R.string.DOCUMENT_ACTIVITY__please_enter_expiry_date), ShadowToast.getTextOfLatestToast());

        // After the photo the date picker opens; its OK takes today, the earliest date allowed.
        activity.tv_gallery.performClick();
        Photos.answerGallery(activity, 320, 240);
        settle();
        // The picker is found by its fragment tag, and its OK button accepts the preselected date.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Date Picker Dialog");
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        Calendar today = Calendar.getInstance();
        // The expected date is day/month/year without padding, with Calendar's zero-based month
        // plus one. For example, day 5 of month index 2 gives "5/3/" followed by the year.
        String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/" + today.get(Calendar.YEAR);
        assertEquals(date, activity.tv_date.getText().toString());

        activity.cv_submit.performClick();
        DocumentActivityTest.waitForStart(activity);
        JsonObject document = row("documents", "3");
        assertEquals(date, text(document, "expiry_date"));
        // The path no longer matches the old document_3.png and the count stays at 3, so the
        // existing row was replaced rather than a new row added.
        assertNotEquals("document_3.png", text(document, "path"));
        assertEquals("0", text(document, "verification_status"));
        assertEquals("updated, not added", 3, DocumentActivityTest.documentCount("2"));
    }
}
