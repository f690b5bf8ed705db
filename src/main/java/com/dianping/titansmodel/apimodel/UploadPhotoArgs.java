package com.dianping.titansmodel.apimodel;

/** The arguments of a page's upload-photo call, as the page sent them. */
public class UploadPhotoArgs {
    /** The JSON list of the local image ids to upload. */
    public String b;
}
