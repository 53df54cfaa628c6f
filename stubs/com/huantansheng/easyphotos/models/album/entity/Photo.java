// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos, not served): one picked or taken
// picture: its name, content uri, file path (when one is known) and mime type.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/**
 * The library's Photo also carries size, width, height and time.
 */
public class Photo {
    public String name;
    public Uri uri;
    public String path;
    public String type;

    public Photo(String name, Uri uri, String path, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Photo{name='" + name + "', uri=" + uri + ", path='" + path + "', type='" + type + "'}";
    }
}
