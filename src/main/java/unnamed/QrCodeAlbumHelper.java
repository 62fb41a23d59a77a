/*
 * Starts the system picker for an image from external storage; the chosen picture comes back only
 * to an Activity caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the device's photo album to pick a picture of a QR code (request REQUEST_CODE_ALBUM).
 */
public class QrCodeAlbumHelper {

    public static final int REQUEST_CODE_ALBUM = 0x5139;

    public static void openAlbum(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Only an Activity can receive onActivityResult with REQUEST_CODE_ALBUM; any other context
        // starts the picker in a new task and gets no result back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } else {
            // A non-Activity context needs NEW_TASK to start an activity at all.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
