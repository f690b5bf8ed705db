/*
 * Forwards Flutter's download and cancel calls to FlutterDownloadManager. It reads url, name and
 * path for a download, and url alone for a cancel. Neither branch calls replyCallback, so any
 * outcome must reach Dart some other way.
 */
package qcs.r.meishi.flutter.plugins.dispatch.handler;

import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qcs.r.meishi.flutter.plugins.dispatch.ReplyCallback;
import qcs.meishi.flutter.plugins.download.FlutterDownloadManager;

public class DownloadMessageHandler implements MethodHandler<Object> {

    private static final String TAG = "Meishi-Plugin-DownloadMessageHandler";

    private static final String METHOD_DOWNLOAD = "download";
    private static final String METHOD_CANCEL = "cancel";

    @Override
    public boolean handle(MethodCall methodCall, ReplyCallback<Object> replyCallback) {
        dispatchMethod(methodCall.method, (Map) methodCall.arguments,replyCallback);
        return true;
    }

    @Override
    public List<String> getMethodNames() {
        List<String> consumeMethodNames = new ArrayList<>();
        consumeMethodNames.add(METHOD_DOWNLOAD);
        consumeMethodNames.add(METHOD_CANCEL);
        return consumeMethodNames;
    }


    private void dispatchMethod(String methodName, Map arguments, ReplyCallback<Object> replyCallback){
        switch (methodName){
            case METHOD_DOWNLOAD:
                String downloadUrl = (String) arguments.get("url");
                String fileName = (String) arguments.get("name");
                String folderPath = (String) arguments.get("path");
                // startDownload takes the folder, then the file name, then the URL, which is not
                // the order the arguments are read in.
                FlutterDownloadManager.getInstance().startDownload(folderPath, fileName, downloadUrl);
                break;
            case METHOD_CANCEL:
                String cancelUrl = (String) arguments.get("url");
                // A download is cancelled by its URL, so Dart must pass the same url string it
                // used to start the download.
                FlutterDownloadManager.getInstance().cancelDownload(cancelUrl);
                break;
            default:
                break;
        }
    }
}
