/*
 * Launches an external viewer for a local file through an implicit Intent. On API 24 and above it
 * exposes the file as a content URI from FileProvider and grants the receiver read access; on
 * older releases it passes a plain file URI. A null file does nothing.
 */
package app.config.loader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileOpener {
    public static void openFile(Context ctx, File file) {
        if (file != null) {
            String mimeType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String action = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                // The authority is the package name plus a fixed suffix and must match a
                // FileProvider declared in the manifest; getUriForFile throws
                // IllegalArgumentException for a file outside that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(
                        ctx,
                        ctx.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 85),
                        file
                );
                mimeType = HexDecryptUtils.decrypt(new byte[]{}, 32);
                Intent openIntent = new Intent(action);
                // setFlags replaces every flag, so it has to come before addFlags or the new-task
                // flag would be lost.
                openIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                openIntent.setDataAndType(uri, mimeType);
                // The new-task flag lets startActivity work when ctx is not an Activity.
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(openIntent);
            } else {
                String action = Base64DecryptUtils.decrypt(new byte[]{}, 122);
                Uri uri = Uri.fromFile(file);
                mimeType = HexDecryptUtils.decrypt(new byte[]{}, 126);
                Intent openIntent = new Intent(action);
                openIntent.setDataAndType(uri, mimeType);
                openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(openIntent);
            }
        }
    }
}
