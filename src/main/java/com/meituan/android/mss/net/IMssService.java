/*
 * Declares the object-storage HTTP calls as Retrofit-style methods. Each method takes its full
 * target through @Url rather than a path template, and binds query values, headers and bodies by
 * annotation. The multipart methods form one sequence: initiateMultipartUpload returns the
 * uploadId that uploadPart, listParts, completeMultipartUpload and abortMultipartUpload take as a
 * query parameter.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.CopyObjectResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ListBucketResult;
import com.meituan.android.mss.model.ListPartsResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HEAD;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface IMssService {

    /**
     * Lists a bucket: prefix filters keys, delimiter groups them, marker is the key to resume
     * after, and max-keys caps how many come back.
     */
    @GET
    Call<ListBucketResult> getBucket(@Url String bucketName,
                                     @Query("delimiter") String delimiter,
                                     @Query("marker") String marker,
                                     @Query("max-keys") long maxKeys,
                                     @Query("prefix") String prefix);

    /**
     * The acl value is sent in the x-amz-acl header when the bucket is created.
     */
    @PUT
    Call<Void> putBucket(@Url String bucketName, @Header("x-amz-acl") String acl);

    @DELETE
    Call<Void> deleteBucket(@Url String bucket);

    /**
     * HEAD replies carry no body, so the Call is typed Void and only status and headers matter.
     */
    @HEAD
    Call<Void> headBucket(@Url String bucket);

    /**
     * Streaming leaves the body unread until the caller consumes it, so a large object is not held
     * in memory at once.
     */
    @GET
    @Streaming
    Call<ResponseBody> getObject(@Url String objectName );

    /**
     * The Range value is sent as given; for example bytes=0-1023 asks for the first 1024 bytes.
     */
    @GET
    @Streaming
    Call<ResponseBody> getObject(@Url String objectName, @Header("Range") String range );

    /**
     * Asking for identity encoding rules out compression, so Content-Length reports the stored
     * size.
     */
    @HEAD
    @Headers("Accept-Encoding: identity")
    Call<Void> headObject(@Url String objectName);

    /**
     * Any extra request headers are supplied as a map; the XML reply maps to
     * InitiateMultipartUploadResult, whose uploadId the later part calls need.
     */
    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String objectName,
                                                                @HeaderMap Map<String, String> headers);

    /**
     * copy-source names the source object, and the metadata directive chooses whether metadata is
     * copied or replaced. The four conditional headers make the copy depend on the source ETag or
     * modification time.
     */
    @PUT
    Call<CopyObjectResult> copyObject(@Url  String objectName,
                                      @Header("x-amz-copy-source") String copySource,
                                      @Header("x-amz-metadata-directive") String going,
                                      @Header("x-amz-copy-source-if-match") String Etag,
                                      @Header("x-amz-copy-source-if-none-match") String noneETag,
                                      @Header("x-amz-copy-source-if-unmodified-since") String sinceTime,
                                      @Header("x-amz-copy-source-if-modified-since") String modifySinceTime);


    @DELETE
    Call<Void> deleteObject(@Url  String objectName);

    /**
     * Uploads a whole object in one request, with body and extra headers supplied by the caller.
     */
    @PUT
    Call<Void> putObject(@Url String objectName,
                         @Body RequestBody body,
                         @HeaderMap Map<String, String> headers);

    /**
     * Cancels a multipart upload identified by its uploadId.
     */
    @DELETE
    Call<Void> abortMultipartUpload(@Url String objectName,
                                    @Query("uploadId") String uploadId);

    /**
     * Finishes a multipart upload; the body lists the parts that were uploaded.
     */
    @POST
    Call<CompleteMultipartUploadResult> completeMultipartUpload(@Url String objectName,
                                                                @Query("uploadId") String uploadId,
                                                                @Body CompleteMultipartUpload multipartUploadBean);

    @GET
    Call<ListPartsResult> listParts(@Url String objectName,
                                    @Query("uploadId") String uploadId);

    /**
     * partNumber is passed as a string query value, and every part of one upload uses the same
     * objectName and uploadId.
     */
    @PUT
    Call<Void> uploadPart(@Url String objectName,
                          @Query("partNumber") String partNumber,
                          @Query("uploadId") String uploadId,
                          @Body RequestBody requestBody,
                          @HeaderMap Map<String, String> headMap);
}
