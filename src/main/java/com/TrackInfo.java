/*
 * Public fields for one file: size, date added, MIME type, path and display name.
 */
package com;

public final  class TrackInfo {
    public long fileSize;
    public long dateAdded;
    public String mimeType;
    public String filePath;
    public String displayName;

}
