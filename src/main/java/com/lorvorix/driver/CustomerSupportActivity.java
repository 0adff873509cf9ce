/*
 * Shows the customer support layout; onCreate only sets the content view, with no listeners or
 * requests.
 */
package com.lorvorix.driver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CustomerSupportActivity extends AppCompatActivity {

    private static final String LOG_TAG = "CustomerSupportActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_support);

    }
}
