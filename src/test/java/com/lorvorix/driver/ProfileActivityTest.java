/*
 * Exercises the driver profile screen against the test backend, logged in as driver 3. Each test
 * opens the screen through open(), edits fields and taps done, then reads the backend rows and the
 * saved session. One test saves a changed phone, bank and camera picture. The other shows three
 * things: an unchanged form closes at once, the validation toasts come in the screen's checking
 * order, and a change to the holder alone is saved. waitForUpdatedDialog marks the point where a
 * save has finished.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lorvorix.driver.sessions.MainSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends AppTest {

    /**
     * Runs before each test. The media store is installed before any screen opens, so the picture
     * helpers can be used later, and logIn("3") makes driver 3 the user whose rows the tests
     * check.
     */
    @Before
    public void logInCarla() {
        Photos.installMediaStore();
        logIn("3");
    }

    /** Opens the profile as the drawer does and waits for the bank account to fill in. */
    ProfileActivity open() {
        // setup() takes the activity through create, start and resume. The wait then polls until
        // bankNameCheck is set and the bank field shows the loaded bank name, so every test starts
        // from the loaded values.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> activity.bankNameCheck && "Banco Central".equals(activity.edt_bank.getText().toString()));
        return activity;
    }

    static AlertDialog waitForUpdatedDialog(ProfileActivity activity) {
        // The latest dialog is null until a save's answer builds one, hence the null check inside
        // the condition. The title assertion then proves it is the account-updated dialog and not
        // some other alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.PROFILE_ACTIVITY__account_updated_title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void savesChangedPhoneBankAndCompressedCameraPictureThenRenewsSession() throws Exception {
        ProfileActivity activity = open();
        assertEquals("Carla Méndez", activity.edt_account_name.getText().toString());
        assertEquals("carla@example.com", activity.edt_email.getText().toString());
        assertEquals("5550000003", activity.edt_phone.getText().toString());
        assertEquals("Carla Méndez", activity.edt_bank_account_holder_name.getText().toString());
        assertEquals("001180700000000033", activity.edt_bank_account_number.getText().toString());

        // Index 0 of the picture chooser is the source this test answers as the camera, with a
        // 1600x1200 photo.
        Photos.choosePictureSource(activity.iv_profile, 0);
        Photos.answerCamera(activity, 1600, 1200);
        activity.edt_phone.setText("5550000033");
        // Row 1 of the bank list ends up as bank_id "2" in the assertion below.
        Photos.pick(activity.edt_bank, R.id.lv_banks, 1);
        activity.ll_done.performClick();
        AlertDialog dialog = waitForUpdatedDialog(activity);

        JsonObject driver = row("drivers", "3");
        assertEquals("5550000033", text(driver, "phone"));
        // The 1600x1200 camera photo was uploaded as the compressed JPEG copy.
        assertTrue(text(driver, "image").endsWith(".jpg"));
        // The stored file is fetched back from the test server's img/ path and decoded. A width of
        // 1024 against the 1600-wide source shows the picture was scaled down before upload.
        BufferedImage uploaded = ImageIO.read(new URL(server.baseUrl() + "img/" + text(driver, "image")));
        assertEquals(1024, uploaded.getWidth());
        assertEquals("2", text(row("bankaccounts", "3"), "bank_id"));
        // The session is read fresh from MainSession, so phone and image must have been written
        // back after the save. The stored password is empty.
        HashMap<String, String> session = new MainSession(app).getDriverDetails();
        assertEquals("5550000033", session.get("phone"));
        assertEquals(text(driver, "image"), session.get("image"));
        assertEquals("", session.get("password"));

        // Only the dialog's positive button finishes the screen; settle lets the work posted by
        // the click run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unchangedProfileClosesWithoutUpdateChecksStopSavingAndABankChangeIsSaved() {
        // Nothing is edited on this first open, so done finishes the screen at once and no update
        // dialog ever appears.
        ProfileActivity unchanged = open();
        unchanged.ll_done.performClick();
        assertTrue(unchanged.isFinishing());
        settle();
        assertNull("no update answered", ShadowAlertDialog.getLatestAlertDialog());

        ProfileActivity activity = open();
        // The later fields are emptied first so each check stops at exactly one field. The order
        // is name, email, valid email, phone, ten-digit phone, account holder, then account
        // number, and each step fills one field and expects the next field's toast.
        activity.edt_email.setText("");
        activity.edt_phone.setText("");
        activity.edt_bank_account_holder_name.setText("");
        activity.edt_bank_account_number.setText("");
        check(activity, activity.edt_account_name, "", R.string.PROFILE_ACTIVITY__please_enter_name);
        check(activity, activity.edt_account_name, "Carla Méndez", R.string.PROFILE_ACTIVITY__please_enter_email);
        // An address the screen rejects is also cleared from the field, as the next assertion
        // shows.
        check(activity, activity.edt_email, "carla@mail", R.string.PROFILE_ACTIVITY__please_enter_a_valid_email);
        assertEquals("invalid email cleared", "", activity.edt_email.getText().toString());
        check(activity, activity.edt_email, "carla@example.com", R.string.PROFILE_ACTIVITY__please_enter_phone);
        // Six digits fail the ten-digit check; the full ten digits on the next line move the check
        // on to the holder.
        check(activity, activity.edt_phone, "555000", R.string.PROFILE_ACTIVITY__please_enter_10_digit_phone);
        check(activity, activity.edt_phone, "5550000003", R.string.PROFILE_ACTIVITY__please_enter_account_holder);
        check(activity, activity.edt_bank_account_holder_name, "Carla M. Méndez", R.string.PROFILE_ACTIVITY__please_enter_account_number);

        // Only the account holder differs from what was loaded: the account is updated.
        activity.edt_bank_account_number.setText("001180700000000033");
        // Unlike the unchanged first open, a changed form stays open and waits for the update
        // dialog.
        activity.ll_done.performClick();
        assertFalse(activity.isFinishing());
        waitForUpdatedDialog(activity);
        assertEquals("Carla M. Méndez", text(row("bankaccounts", "3"), "account_holder"));
        // bank_id keeps its loaded value "1" because the bank picker was not touched in this test.
        assertEquals("1", text(row("bankaccounts", "3"), "bank_id"));
    }

    /** Types the value, taps done and expects the toast. */
    private static void check(ProfileActivity activity, EditText field, String value, int toast) {
        field.setText(value);
        activity.ll_done.performClick();
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }
}
