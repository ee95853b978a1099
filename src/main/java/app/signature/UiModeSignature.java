/*
 * Combines the app-version key with the night-mode bits of the current configuration, so Glide
 * keeps separate cached images for light and dark mode and drops both on a version change. create
 * reads the configuration at call time, so a key made before a mode switch keeps the old mode.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.util.Util;

/** Adds ui mode to an existing key. */
public final class UiModeSignature implements Key {

    private final int uiMode;
    private final Key wrappedKey;

    private UiModeSignature(int uiMode, Key wrappedKey) {
        this.uiMode = uiMode;
        this.wrappedKey = wrappedKey;
    }


    public static Key create(@NonNull Context context) {
        Key wrappedKey = AppVersionKeys.getSignature(context);
        // Masking keeps only the night bits, so other ui mode changes leave the key unchanged.
        int uiMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        return new UiModeSignature(uiMode, wrappedKey);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        wrappedKey.updateDiskCacheKey(messageDigest);
        // The wrapped key goes in first, then uiMode as four big-endian bytes; changing this order
        // changes every disk key.
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;
            return uiMode == other.uiMode && wrappedKey.equals(other.wrappedKey);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys hash alike.
        return Util.hashCode(wrappedKey, uiMode);
    }
}
