/*
 * Starts an activity for the customer-service contact: a non-empty link is opened with a view
 * intent, otherwise the number is put behind "tel:" and shown in the dialer. When no app handles
 * the intent, nothing happens.
 */
package com.albevo.player.v2.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.albevo.sdk.basic.utils.StringUtils;

/**
 * Opens the customer-service contact: its link when there is one, else the dialer with its number.
 */
public class ContactUtils {

    public static void contact(Context context, String number, String link) {
        Uri uri = StringUtils.isNotEmpty(link) ? Uri.parse(link) : Uri.parse("tel:" + number);
        // The action uses the same link test as the uri, so a link is viewed and a number only
        // dialled, never called directly.
        Intent intent = new Intent(StringUtils.isNotEmpty(link) ? Intent.ACTION_VIEW : Intent.ACTION_DIAL, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app on the device handles the contact
        }
    }
}
