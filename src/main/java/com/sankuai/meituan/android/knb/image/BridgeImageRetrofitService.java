package com.sankuai.meituan.android.knb.image;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Url;

/**
 * The web bridge's image upload service (Venus image storage), made by Retrofit from this
 * interface: an upload with the page's token, or one signed with a signature fetched first from
 * the page's signature URL.
 */
public interface BridgeImageRetrofitService {

    @GET
    Call<VenusSignatureResponse> getVenusToken(@Url String signatureUrl);

    @Multipart
    @POST
    Call<ImageUploadServiceData> upload(@Url String uploadUrl, @Header("Authorization") String token,
            @Header("Host") String host, @Part MultipartBody.Part image);

    @Multipart
    @POST("extrastorage/new/{bucket}")
    Call<ImageUploadServiceData> uploadWithoutToken(@Path("bucket") String bucket, @Header("time") String expireTime,
            @Header("Authorization") String signature, @Part MultipartBody.Part image);
}
