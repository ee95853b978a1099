/*
 * Strips the folders and every extension from a file-like name, then resolves the bare name
 * through ResourceHelper.
 */
package com.talvenix.abdominal.utils;

import app.util2.ResourceHelper;

/**
 * Finds the drawable of an image name; a path or an extension around the name is dropped.
 */
public class ImageResolver {
    public static int getResourceId(String name) {
        // E.g. "img/plank.v2.webp" becomes "plank.v2.webp" and then "plank", since the first dot
        // cuts; null becomes an empty name.
        String base = name == null ? "" : name.substring(name.lastIndexOf('/') + 1);
        int dot = base.indexOf('.');
        if (dot >= 0)
            base = base.substring(0, dot);
        return ResourceHelper.getDrawableIdOrDefault(base);
    }
}
