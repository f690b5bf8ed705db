package com.meituan.android.mss;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Compile-time constants for storage endpoints, upload URLs, HTTP header names and canned ACL
 * values.
 */
public class StorageUrls {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The corp endpoint uses plain http, while the public endpoint uses https.
     */
    public static final String S3_CORP_ENDPOINT = "http://object-store-corp.example";
    public static final String S3_ENDPOINT      = "https://object-store.example";

    /**
     * Each "/new" URL differs from its sibling only by the "/new" path suffix on the same host.
     */
    public static final String EXTRA_UPLOADER_TEST_URL = "http://upload-extra.test.example/extrastorage";
    public static final String EXTRA_UPLOADER_TEST_NEW_URL = "http://upload-extra.test.example/extrastorage/new";
    public static final String UPLOADER_TEST_URL = "http://upload.test.example/storage/upload";
    public static final String PIC_UP_URL = "https://image-upload.example/extrastorage";
    public static final String PIC_UP_NEW_URL = "https://image-upload.example/extrastorage/new";

    public static final class HttpHeaders {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The Authorization header carries the authentication information of the request.
         */
        public static final String AUTHORIZATION     = "Authorization";
        /**
         * Header names are spelled as sent on the wire; HTTP treats header names
         * case-insensitively.
         */
        public static final String DATE              = "Date";
        public static final String TIME              = "Time";
        public static final String HOST              = "Host";
        public static final String CONTENT_TYPE      = "Content-Type";
        public static final String RANGE             = "Range";
        /**
         * The Content-MD5 header carries the MD5 digest of the request body.
         */
        public static final String CONTENT_MD5       = "Content-MD5";

        /**
         * The Content-Range header indicates the byte range and total size of the body.
         */
        public static final String CONTENT_RANGE     = "Content-Range";
    }

    /**
     * AMZ header names.
     */
    public static final class AmzHeaders {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The AMZ header for specifying ACL.
         */
        public static final String ACL = "x-amz-acl";

        /**
         * The AMZ header for specifying a temporary security token.
         */
        public static final String SECURITY_TOKEN = "x-amz-security-token";

        /**
         * The AMZ header for specifying a copy source.
         */
        public static final String COPY_SOURCE = "x-amz-copy-source";

        /**
         * The AMZ header for specifying directive of metadata copy.
         */
        public static final String METADATA_DIRECTIVE = "x-amz-metadata-directive";

        /**
         * These conditional headers only apply to a copy request that also carries COPY_SOURCE.
         */
        public static final String COPY_SOURCE_IF_MATCH              = "x-amz-copy-source-if-match";
        public static final String COPY_SOURCE_IF_NONE_MATCH         = "x-amz-copy-source-if-none-match";
        public static final String COPY_SOURCE_IF_UNMODIFIED_SINCE   = "x-amz-copy-source-if-unmodified-since";
        public static final String COPY_SOURCE_IF_MODIFIED_SINCE     = "x-amz-copy-source-if-modified-since";
    }

    /**
     * A set of canned access parameters for ACL.
     */
    public static final class CannedAcl {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Values for the ACL header; BucketPermission uses PRIVATE when no ACL is given.
         */
        public static final String PUBLIC_READ    = "public-read";
        public static final String PRIVATE        = "private";
    }

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, which is 5 MiB.
     */
    public static final int MAX_PART_SIZE = 5 * 1024 * 1024;
}
