/*
 * Holds an app-update record whose fields Gson fills from the JSON keys code, version,
 * description, downloadUrl and force; it is Serializable with a fixed serialVersionUID.
 */
package com.meituan.taxi.android.model.update;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppUpdate implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    public String code;

    @SerializedName("version")
    public String version;

    @SerializedName("description")
    public String description;

    @SerializedName("downloadUrl")
    public String downloadUrl;

    @SerializedName("force")
    public boolean force;
}
