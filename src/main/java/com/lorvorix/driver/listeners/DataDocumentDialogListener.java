/*
 * Callback through which a dialog returns a document's number, expiry date and request code.
 */
package com.lorvorix.driver.listeners;

public interface DataDocumentDialogListener {
    public void onDataDocumentDialogSubmit(
            String documentNeedId,
            String dataDocumentNumber,
            String dataDocumentExpiryDate,
            int requestCode);
}
