/*
 * Zips one log file into a sibling .zip and uploads the zip through the upload helper.
 * zipAndUploadFileLog checks its arguments and calls zipLogFolder2DescPath. It reports bad input
 * and zip failures to the listener itself, so callers handle these the same way as upload errors.
 */
package com.meituan.sankuai.navisdk.log.utils;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.sankuai.navisdk.record.util.RecordFileUtil;
import com.meituan.sankuai.navisdk.s3.S3UploadHelper;
import com.meituan.sankuai.navisdk.s3.ZipFileModel;
import com.meituan.sankuai.navisdk.s3.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

public class UploadUtil {
    public static void zipAndUploadFileLog(Context context,
                                           String bucketName,
                                           String path,
                                           File source,
                                           S3UploadHelper.S3UploadResultListener resultListener) {
        if (TextUtils.isEmpty(bucketName) ||TextUtils.isEmpty(path) || source == null) {
            if (resultListener != null)
                resultListener.onUploadFail("参数不合法，请检查");
            return;
        }

        // A zip failure shows up as a null or missing zipFile, because zipLogFolder2DescPath
        // catches exceptions and only stores them in the model.
        ZipFileModel zipFileModel = zipLogFolder2DescPath(source);
        if (zipFileModel.zipFile == null || !zipFileModel.zipFile.exists()){
            if (resultListener != null)
                resultListener.onUploadFail("文件压缩失败");
            return;
        }

        S3UploadHelper.getInstance(context).uploadFile(bucketName, path, zipFileModel.zipFile, resultListener);
    }

    public static ZipFileModel zipLogFolder2DescPath(File file) {
        ZipFileModel zipFileModel = new ZipFileModel();
        //压缩Log文件
        try {
            // The zip is written beside the source as name.zip; LogUploader deletes it by the same
            // name after a successful upload.
            File zipFile = new File(file.getParent() + File.separator + file.getName() + ".zip");
            RecordFileUtil.checkAndResetFile(zipFile);
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                ZipUtils.ZipFiles(file.getParent(), file.getName(), zipOutputStream, zipFileModel);
                zipOutputStream.finish();
            } finally {
                zipOutputStream.close();
            }
            //压缩文件的地址
            zipFileModel.zipFile = zipFile;
        } catch (Exception e) {
            zipFileModel.ex2 = e;
        }
        return zipFileModel;
    }
}
