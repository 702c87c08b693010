/*
 * Thin wrappers over Picasso's singleton that return a request for a URL, file or resource id.
 */
package com.obrario.internal;

import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class SmaxImageLoader {

    public static RequestCreator load(String url) {
        // Picasso rejects an empty path but treats null as no request, showing only a placeholder
        // if one is set.
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        return Picasso.get().load(url);
    }

    public static RequestCreator load(final File file) {
        return Picasso.get().load(file);
    }

    public static RequestCreator load(final int resourceId) {
        return Picasso.get().load(resourceId);
    }
}
