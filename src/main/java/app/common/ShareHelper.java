/*
 * Builds an ACTION_SEND intent around a link. When savePicture can render the view, the rendering
 * is attached as a PNG behind a FileProvider content URI; otherwise the intent goes out as plain
 * text. The picture always goes to the same cache file, so each share overwrites the previous one.
 */
package app.common;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talvenix.abdominal.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shares a view as a picture together with a link.
 */
public class ShareHelper {
    /** The FileProvider of the manifest that hands the picture to the receiving app. */
    private static String getAuthority(Context context) {
        // Has to equal the authority of the provider declared in the manifest; otherwise
        // getUriForFile fails, the catch returns null and the share carries the link alone.
        return context.getPackageName() + ".share";
    }

    /**
     * Opens the share chooser with the view drawn into a PNG and the link as text; a view that has
     * not been laid out yet is shared as the link alone.
     */
    public static void share(View view, String link) {
        Context context = view.getContext();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, link);
        Uri picture = savePicture(view);
        if (picture != null) {
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, picture);
            // The clip data together with the read-grant flag lets the chosen app open the content
            // URI without file access of its own.
            send.setClipData(ClipData.newRawUri("", picture));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
    }

    private static Uri savePicture(View view) {
        // A zero size means the view has no layout yet, and Bitmap.createBitmap would reject it.
        if (view.getWidth() == 0 || view.getHeight() == 0)
            return null;
        Context context = view.getContext();
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File dir = new File(context.getCacheDir(), "share");
            // The mkdirs result is not checked; if the directory cannot be made, opening the
            // stream fails and the catch returns null.
            dir.mkdirs();
            File file = new File(dir, "result.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            bitmap.recycle();
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
