package com.lorvorix.driver;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Tells the driver why the account cannot be used yet, with the text passed as the "message"
 * extra; the back control closes the screen.
 */
public class VerificationStatusActivity extends AppCompatActivity {

    @BindView(R.id.ll_back_document)
    RelativeLayout back;

    @BindView(R.id.message)
    TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_status);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without the extra the layout's own text stays.
        if (extras != null && extras.getString("message") != null) {
            tv_message.setText(extras.getString("message"));
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
