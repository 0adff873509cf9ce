/*
 * The support screen is started by nothing in the app, so this test checks it directly. The
 * manifest must declare it, and when built alone it must show its message string in exactly one
 * view.
 */
package com.lorvorix.driver;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class CustomerSupportActivityTest extends AppTest {

    /** Nothing in the app starts it; the manifest declares it, and it opens with its message. */
    @Test
    public void declaredScreenOpensWithItsMessage() {
        Intent intent = new Intent(app, CustomerSupportActivity.class);
        // resolveActivity gives null when no manifest entry matches the intent, so this assertion
        // guards the declaration itself.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        CustomerSupportActivity activity = Robolectric.buildActivity(CustomerSupportActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found,
                app.getString(R.string.CUSTOMER_SUPPORT_ACTIVITY__message), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
