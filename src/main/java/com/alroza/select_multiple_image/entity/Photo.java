package com.alroza.select_multiple_image.entity;

import android.net.Uri;

/**
 * One photo of the device's media store, as the picker shows it.
 */
public class Photo {

    private long id;
    private Uri uri;

    public Photo(long id, Uri uri) {
        this.id = id;
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
