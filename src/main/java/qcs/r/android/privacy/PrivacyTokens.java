/*
 * Holds the fixed token strings that PermissionMapper pairs with each Privacy guard scene name
 * when a permission is checked or requested.
 */
package qcs.r.android.privacy;

/**
 * Each value is passed unchanged as the second argument to the Privacy permission guard's check
 * and request calls.
 */
public class PrivacyTokens {
    public static final String READ_STORAGE_TOKEN = "wyc-9623817105e6c9c9"; //android.permission.READ_EXTERNAL_STORAGE
    public static final String RECORD_AUDIO_TOKEN = "wyc-b46238397168ae3d"; //android.permission.RECORD_AUDIO
    public static final String UNMAPPED_TOKEN = "wyc-66b66c9efce85a43";
    public static final String WRITE_STORAGE_TOKEN = "wyc-b7e6801719055052"; //android.permission.WRITE_EXTERNAL_STORAGE
    public static final String READ_PHONE_TOKEN = "wyc-ceddbd27c018bc27"; //android.permission.READ_PHONE_STATE
    public static final String CAMERA_TOKEN = "wyc-9623817105e6c9c9"; //android.permission.CAMERA
    public static final String LOCATION_TOKEN = "wyc-b7e6801719055052"; //android.permission.ACCESS_FINE_LOCATION
    public static final String READ_CONTACTS_TOKEN = "wyc-a5d1b4f8fb828ae2"; //android.permission.READ_CONTACTS
}
