package com.vallaren.cloud.dialog;

import android.content.Context;

/**
 * Writing to an address (a store's): the message shows above the address, and the send button
 * opens the mail app with the address and the extra info as the mail's text.
 */
public class EmailDialog extends SendEmailDialog {

    public EmailDialog(Context context, String emailAddress) {
        super(context, emailAddress);
    }

    /** The text above the address. */
    public void setMessage(CharSequence message) {
        setEmailLabelText(message);
    }

    /** Put into the mail's text (app and car details). */
    public void setExtraInfo(String extraInfo) {
        setExtraText(extraInfo);
    }
}
