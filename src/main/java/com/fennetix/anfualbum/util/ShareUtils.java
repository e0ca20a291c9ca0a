package com.fennetix.anfualbum.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Shares pictures with other apps.
 */
public class ShareUtils {

    /**
     * Opens one chooser, titled by the album, to send all the images.
     */
    public static void shareImages(Activity activity, String title, ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
