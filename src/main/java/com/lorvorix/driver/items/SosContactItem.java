/*
 * Holds one SOS contact's id, name and phone, shows the name and phone in a list row, and dials
 * the phone when the row is tapped. The binders write tv_sos_contact_name, tv_sos_contact_phone
 * and position directly, so those fields stay package-visible.
 */
package com.lorvorix.driver.items;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.annotations.Layout;

@Layout(R.layout.item_sos_contact)
public class SosContactItem {
    private static final String LOG_TAG = SosContactItem.class.getSimpleName();
    private Context context;

    private String sos_contact_id;
    private String sos_contact_name;
    private String sos_contact_phone;

    int position;

    TextView tv_sos_contact_name;

    TextView tv_sos_contact_phone;

    public SosContactItem(Context context, String sos_contact_id, String sos_contact_name, String sos_contact_phone) {
        this.context = context;
        this.sos_contact_id = sos_contact_id;
        this.sos_contact_name = sos_contact_name;
        this.sos_contact_phone = sos_contact_phone;
    }

    public void onResolved() {
        tv_sos_contact_name.setText(sos_contact_name);
        tv_sos_contact_phone.setText(sos_contact_phone);

    }

    public void onRecycled() {

    }

    public void onItemClick() {
        makeCall();
    }

    /**
     * Builds a tel: URI from the stored phone; for example, 12345 becomes tel:12345. It starts the
     * call only if CALL_PHONE is already granted; otherwise the tap does nothing and no permission
     * is requested.
     */
    private void makeCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + sos_contact_phone));

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            context.startActivity(callIntent);
        }
    }
}
