/*
 * Drives the sign-up screen against the test backend. openRegister waits until the city, car type,
 * company and bank lists have loaded. fillForm completes every field; the car model list loads
 * only after a car type is picked. The tests check the backend rows after register is tapped in
 * three cases: a full registration with a compressed picture and a bank account, each validation
 * toast in the screen's checking order followed by a server refusal, and recovery when the driver
 * or bank account call gets no answer. check and assertToast compare the latest toast with a
 * string resource.
 */
package com.lorvorix.driver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTest {

    /**
     * Built fresh by openRegister before each test.
     */
    RegisterActivity activity;

    @Before
    public void openRegister() {
        Photos.installMediaStore();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // All four flags must be set because the pickers used later read these lists.
        waitFor(() -> activity.cityCheck && activity.carTypeCheck && activity.companyNameCheck && activity.bankNameCheck);
    }

    /** Fills every field; the pickers take Monterrey, Premium, Jetta, Flota Centro, Banco Popular. */
    void fillForm(String email) {
        activity.edt_driver_name.setText("Elena Ríos");
        Photos.choosePictureSource(activity.iv_driver_image, 1);
        Photos.answerGallery(activity, 1600, 1200);
        activity.edt_email.setText(email);
        activity.edt_phone.setText("5550000009");
        activity.edt_pass.setText("secret9");
        activity.edt_pass_confirmation.setText("secret9");
        Photos.pick(activity.edt_city, R.id.lv_cities, 2);
        Photos.pick(activity.edt_car_type, R.id.lv_cars, 1);
        // The model list is fetched for the chosen car type, so its flag must be set before a
        // model can be picked.
        waitFor(() -> activity.carModelCheck);
        Photos.pick(activity.edt_car_model, R.id.lv_car_model, 0);
        activity.edt_car_number.setText("XYZ-909");
        Photos.pick(activity.edt_company, R.id.lv_companies, 1);
        // Picked rows become the ids asserted later: city row 2 gives city_id "3", company row 1
        // gives "2" and bank row 2 gives "3". The model's id depends on the car type's list.
        Photos.pick(activity.edt_bank, R.id.lv_banks, 2);
        activity.edt_bank_account_number.setText("003180700000000099");
        activity.edt_bank_account_holder_name.setText("Elena Ríos");
    }

    @Test
    public void registersDriverWithCompressedGalleryPictureAndBankAccountThenOpensDocuments() throws Exception {
        fillForm("elena@example.com");
        assertEquals("Jetta", activity.edt_car_model.getText().toString());
        activity.btn_register.performClick();
        // The progress dialog is the latest until the confirmation shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Once the answer arrives the progress dialog is hidden and the confirmation becomes the
        // latest dialog.
        assertFalse(activity.progressDialog.isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.REGISTER_ACTIVITY__account_created_title), shadowOf(dialog).getTitle().toString());

        // The new driver gets id "5" in the test backend, and its bank account row is looked up
        // under the same id.
        JsonObject driver = row("drivers", "5");
        assertEquals("elena@example.com", text(driver, "email"));
        assertEquals("3", text(driver, "city_id"));
        assertEquals("3", text(driver, "carmodel_id"));
        assertEquals("2", text(driver, "company_id"));
        // The 1600x1200 PNG from the gallery was uploaded as the compressed JPEG copy.
        assertTrue(text(driver, "image").endsWith(".jpg"));
        // The 1600-wide source comes back 1024 wide, so the upload was the scaled-down copy.
        BufferedImage uploaded = ImageIO.read(new URL(server.baseUrl() + "img/" + text(driver, "image")));
        assertEquals(1024, uploaded.getWidth());
        JsonObject account = row("bankaccounts", "5");
        assertEquals("5", text(account, "driver_id"));
        assertEquals("3", text(account, "bank_id"));
        assertEquals("003180700000000099", text(account, "number"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The documents screen starts only after the dialog's positive click, with the new
        // driver's id as a string extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("driver_id"));
    }

    @Test
    public void eachCheckStopsRegisteringWithItsToastAndServerRefusalIsShown() {
        // Before a car type is picked the model picker asks for it.
        activity.edt_car_model.performClick();
        // This is the first toast of the test, before any other field is checked.
        assertToast(R.string.REGISTER_ACTIVITY__please_select_car_type_first);

        // A null field taps register without typing, for fields filled by a picker or already set;
        // the empty form stops at the name.
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_name);
        check(activity.edt_driver_name, "Elena Ríos", R.string.REGISTER_ACTIVITY__please_upload_a_profile_pic);
        Photos.choosePictureSource(activity.iv_driver_image, 1);
        // A small 64x48 gallery picture is enough to pass the picture check.
        Photos.answerGallery(activity, 64, 48);
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_email);
        check(activity.edt_email, "elena@mail", R.string.REGISTER_ACTIVITY__please_enter_a_valid_email);
        assertEquals("invalid email cleared", "", activity.edt_email.getText().toString());
        // An address with commas in place of dots is rejected as well.
        check(activity.edt_email, "elena@correo,mx,com", R.string.REGISTER_ACTIVITY__please_enter_a_valid_email);
        // Mixed case, a digit and a hyphen in the domain pass the email check, so the phone is
        // next.
        check(activity.edt_email, "Elena.Rios@Correo-2.mx", R.string.REGISTER_ACTIVITY__please_enter_phone);
        // An address the backend already holds passes the screen's own check; the clash shows only
        // when the server answers at the end.
        check(activity.edt_email, "ana@example.com", R.string.REGISTER_ACTIVITY__please_enter_phone);
        check(activity.edt_phone, "555000", R.string.REGISTER_ACTIVITY__please_enter_10_digit_phone);
        // With a phone in place, an empty password fails the length check first; "secret9" then
        // fails against the still-empty confirmation.
        check(activity.edt_phone, "5550000009", R.string.REGISTER_ACTIVITY__password_should_be_minimum_six_digit);
        check(activity.edt_pass, "secret9", R.string.REGISTER_ACTIVITY__passwords_dont_match);
        check(activity.edt_pass_confirmation, "secret9", R.string.REGISTER_ACTIVITY__please_enter_city);
        Photos.pick(activity.edt_city, R.id.lv_cities, 0);
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_cartype);
        Photos.pick(activity.edt_car_type, R.id.lv_cars, 0);
        waitFor(() -> activity.carModelCheck);
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_carmodel);
        Photos.pick(activity.edt_car_model, R.id.lv_car_model, 1);
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_carnumber);
        check(activity.edt_car_number, "XYZ-909", R.string.REGISTER_ACTIVITY__please_enter_company);
        Photos.pick(activity.edt_company, R.id.lv_companies, 0);
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_bank);
        Photos.pick(activity.edt_bank, R.id.lv_banks, 0);
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_account_number);
        // A short number such as "001" passes, so the holder name is the last field checked.
        check(activity.edt_bank_account_number, "001", R.string.REGISTER_ACTIVITY__please_enter_account_holder);

        // All checks pass, but the email is Ana's: the server's message is shown, nothing is made.
        activity.edt_bank_account_holder_name.setText("Elena Ríos");
        activity.btn_register.performClick();
        // The server's own message text becomes the toast.
        waitFor(() -> "The email has already been taken.".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNull(row("drivers", "5"));
        assertNull(row("bankaccounts", "5"));
        // The latest alert is no longer showing, so no confirmation dialog is up.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void anotherCarTypeAsksForTheModelAgainAndUnansweredCallsAreReported() {
        fillForm("elena@example.com");
        // Picking another car type resets the model field to its prompt and loads that type's
        // models, so register stops at the model again.
        Photos.pick(activity.edt_car_type, R.id.lv_cars, 0);
        assertEquals(activity.getString(R.string.REGISTER_ACTIVITY__select_car_model), activity.edt_car_model.getText().toString());
        check(null, null, R.string.REGISTER_ACTIVITY__please_enter_carmodel);
        waitFor(() -> activity.carModelCheck);
        Photos.pick(activity.edt_car_model, R.id.lv_car_model, 1);

        // No answer to the driver call, then none to the bank account call: each is reported.
        String noAnswer = "Sin conexión con el servidor. Inténtalo de nuevo.";
        // refuse("drivers") makes the driver call get no answer, and the screen reports it with
        // the connection message above.
        server.refuse("drivers");
        activity.btn_register.performClick();
        waitFor(() -> noAnswer.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(row("drivers", "5"));
        // The toast is reset so the next wait sees the second report rather than the first.
        ShadowToast.reset();
        server.refuse("bankaccounts");
        activity.btn_register.performClick();
        waitFor(() -> noAnswer.equals(ShadowToast.getTextOfLatestToast()));
        // The second attempt created the driver row with the model picked after the type change
        // (carmodel_id "2"); only the bank account call failed.
        assertEquals("2", text(row("drivers", "5"), "carmodel_id"));
        assertNull(row("bankaccounts", "5"));

        // Registering again gives that driver its bank account and makes no other driver.
        server.refuse(null);
        // With refusals off, the third attempt adds the bank account for driver 5, and no driver 6
        // is created.
        activity.btn_register.performClick();
        waitFor(() -> row("bankaccounts", "5") != null);
        assertEquals("5", text(row("bankaccounts", "5"), "driver_id"));
        assertNull(row("drivers", "6"));
    }

    /** Types the value (if any), taps register and expects the toast. */
    private void check(EditText field, String value, int toast) {
        // A null field means tap register without typing anything.
        if (field != null) {
            field.setText(value);
        }
        activity.btn_register.performClick();
        assertToast(toast);
    }

    private void assertToast(int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
