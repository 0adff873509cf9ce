/*
 * Shows a one-line description for a ride status received as the "status" string extra, choosing
 * one of six string resources for the values "2" to "7"; the OK button closes the screen.
 */
package com.lorvorix.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RideStatusActivity extends Activity {
    /**
     * Read only in onCreate to pick the message.
     */
    String status;

    @BindView(R.id.ok_btn)
    LinearLayout ok_btn;

    @BindView(R.id.status_description_txt)
    TextView status_description_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_status);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle bd = intent.getExtras();

        if (bd != null) {
            status = (String) bd.get("status");
            // Any value outside "2" to "7" matches no case and leaves the text as the layout
            // defines it; when extras exist, "status" must be present, since switching on a null
            // String throws NullPointerException.
            switch (status) {
                case "2":
                    status_description_txt.setText(getResources().getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_2));
                    break;
                case "3":
                    status_description_txt.setText(getResources().getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_3));
                    break;
                case "4":
                    status_description_txt.setText(getResources().getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_4));
                    break;
                case "5":
                    status_description_txt.setText(getResources().getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_5));
                    break;
                case "6":
                    status_description_txt.setText(getResources().getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_6));
                    break;
                case "7":
                    status_description_txt.setText(getResources().getString(R.string.RIDE_STATUS_ACTIVITY__ride_status_7));
                    break;

            }
        }

        // OK only finishes this screen; it returns no result to the caller.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
