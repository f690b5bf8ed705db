/*
 * Exports one recorded navigation task (a TaskPlayback) to external storage in three JSON layouts,
 * one per public static method, each with its own folder. Each exporter first builds its model and
 * a file path inside a try block, then shows and logs that path, and returns without writing if
 * anything in that block throws. Only after that does it hand the model to
 * FileStreamUtil.asyncGsonWrite, whose callbacks just log the outcome. File names share one
 * pattern built from the task's start time, its stop time and the elapsed whole seconds. Every
 * method, callbacks included, first runs a PatchProxy check, and the exporters keep no state
 * between calls.
 */
package com.meituan.sankuai.navisdk_playback.base;

import android.location.LocationManager;
import android.os.Environment;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.playback.data.LocationPlayback;
import com.meituan.sankuai.navisdk.playback.data.TaskPlayback;
import com.meituan.sankuai.navisdk.playback.utils.FileStreamUtil;
import com.meituan.sankuai.navisdk_playback.net.PlayBackBaseResponse;
import com.meituan.sankuai.navisdk_ui.utils.ToastUtil;
import com.sankuai.andytools.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :
 *
 * 包含三种导出文件格式
 * 1. postv2: 以 PlayBackBaseResponse 包装的数据及原始数据。
 * {@link #saveToPostV2}
 *
 * 2. MapPlay: 用于 MapPlay 数据格式。
 * {@link #saveToMapPlay}
 *
 * 3. GpsMock: 用于 GpsMock 应用包含各种时间位置信息。
 * {@link #saveToGpsMock}
 */
public class TaskExportUtils {
    private static final String TAG = TaskExportUtils.class.getSimpleName();
    /**
     * Handle passed to the PatchProxy check at the top of each static method; when
     * PatchProxy.isSupport matches, the call is forwarded through accessDispatch and the method
     * body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Writes the task twice into Download/ExportedTask/postv2: once wrapped in a
     * PlayBackBaseResponse with status 0, and once as the bare TaskPlayback. A null data or
     * indexInfo throws inside the try, is printed, and nothing is written.
     */
    public static void saveToPostV2(TaskPlayback data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "3f107d5ddfe7ff763f7a5be823ce2221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "3f107d5ddfe7ff763f7a5be823ce2221");
            return;
        }
        String path = null; String path2 = null;
        PlayBackBaseResponse res = new PlayBackBaseResponse();
        try {
            res.data = data;
            res.status = 0;
            String p = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download" + File.separator + "ExportedTask" + File.separator + "postv2";
            File dir = new File(p);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Example: start 1000000 ms and stop 1065000 ms give (1065000 - 1000000) / 1000 = 65,
            // so the name ends in -耗时-65s.json; integer division drops partial seconds.
            String fileName = "playback_postv2_" + DataStrUtil.getTimeStr(data.indexInfo.startNaviPlayback) + "-" + DataStrUtil.getTimeOfDayStr(data.indexInfo.stopNaviPlayback) + "-耗时-" + (data.indexInfo.stopNaviPlayback - data.indexInfo.startNaviPlayback) / 1000 + "s.json";
            // Same name without the postv2 part, used for the raw copy so both files sit side by
            // side in one folder.
            String fileName2 = "playback_" + DataStrUtil.getTimeStr(data.indexInfo.startNaviPlayback) + "-" + DataStrUtil.getTimeOfDayStr(data.indexInfo.stopNaviPlayback) + "-耗时-" + (data.indexInfo.stopNaviPlayback - data.indexInfo.startNaviPlayback) / 1000 + "s.json";
            path2 = p +  File.separator + fileName;
            path = p +  File.separator + fileName2;
            // Only the wrapped file's path is announced, and the toast appears before either write
            // starts, so it does not confirm success.
            String toastInfo = "导出到：" + path2;
            ToastUtil.toast(toastInfo);
            LogUtils.debug(TAG, (CharSequence) toastInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The two writes are started one after the other and this method does not wait for them;
        // these callbacks are the only place the result surfaces, and they only log it.
        FileStreamUtil.asyncGsonWrite(res, path2, new FileStreamUtil.IGsonWriteBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onWriteSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "0249dd3356b2792a52b247648048245d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "0249dd3356b2792a52b247648048245d");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteSuccess() called with: path = [" + path + "]"));
            }

            @Override
            public void onWriteFail(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "1f60b630475a2098124ab5a62283fc4f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "1f60b630475a2098124ab5a62283fc4f");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteFail() called with: msg = [" + msg + "]"));
            }
        });
        FileStreamUtil.asyncGsonWrite(data, path, new FileStreamUtil.IGsonWriteBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onWriteSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "29ecc8fb4780b55ff0bf8fdbace13f79", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "29ecc8fb4780b55ff0bf8fdbace13f79");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteSuccess() called with: path = [" + path + "]"));
            }

            @Override
            public void onWriteFail(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "81e7209f796c3cb039328c067e8df299", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "81e7209f796c3cb039328c067e8df299");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteFail() called with: msg = [" + msg + "]"));
            }
        });
    }

    /**
     * Builds one TaskInfoData from the task's endpoints, route mode and every recorded location,
     * and writes it under Download/com.mapplay/task.
     */
    public static void saveToMapPlay(TaskPlayback data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "e0a8b8f08041f058c778b37108a3eb61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "e0a8b8f08041f058c778b37108a3eb61");
            return;
        }
        if (data == null) { return;}
        String path = null;
        TaskInfoData taskInfoData = null;
        try {
            taskInfoData = new TaskInfoData();
            taskInfoData.start_lat = data.indexInfo.startLatLng.latitude;
            taskInfoData.start_lng = data.indexInfo.startLatLng.longitude;
            taskInfoData.end_lat = data.indexInfo.destLatLng.latitude;
            taskInfoData.end_lng = data.indexInfo.destLatLng.longitude;
            // sessionId and startNaviPlayback are joined by string concatenation, e.g. session
            // "s1" with start 5000 gives "s15000"; the same id is also appended to the file name.
            taskInfoData.order_id = data.indexInfo.sessionId + data.indexInfo.startNaviPlayback;

            taskInfoData.navi_Type = TaskInfoData.convertNavRouteMode(data.indexInfo.naviRouteMode);
            StringBuilder sb = new StringBuilder();

            // Each point becomes "lng,lat,time,accuracy,speed,bearing;", so the trace ends with a
            // semicolon and a task without points yields no entries; a null location list throws
            // and is caught below.
            for (LocationPlayback loc: data.locationPlaybacks) {
                sb.append(loc.longitude).append(',')
                        .append(loc.latitude).append(',')
                        .append(loc.time).append(',')
                        .append(loc.accuracy).append(',')
                        .append(loc.speed).append(',')
                        .append(loc.bearing).append(';');
            }
            taskInfoData.trace = sb.toString();

            String p = Environment.getExternalStorageDirectory().getPath() + File.separator + "Download" + File.separator + "com.mapplay" + File.separator + "task";
            File dir = new File(p);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Unlike the other exporters, the order id follows the seconds value directly, e.g. 65
            // seconds and id "s15000" give ...-耗时-65ss15000.txt.
            path = p +  File.separator + "data_" + DataStrUtil.getTimeStr(data.indexInfo.startNaviPlayback) + "-" + DataStrUtil.getTimeOfDayStr(data.indexInfo.stopNaviPlayback) + "-耗时-" + (data.indexInfo.stopNaviPlayback - data.indexInfo.startNaviPlayback) / 1000 + "s" + taskInfoData.order_id + ".txt";
            String toastInfo = "导出到：" + path;
            ToastUtil.toast(toastInfo);
            LogUtils.debug(TAG, (CharSequence) toastInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // Wrapped in a list so Gson writes a JSON array holding this single object.
        ArrayList<TaskInfoData> infoList = new ArrayList<>();
        infoList.add(taskInfoData);
        FileStreamUtil.asyncGsonWrite(infoList, path, new FileStreamUtil.IGsonWriteBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onWriteSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "b04205693c1eb65a1f59672ea2e398a2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "b04205693c1eb65a1f59672ea2e398a2");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteSuccess() called with: path = [" + path + "]"));
            }

            @Override
            public void onWriteFail(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "c9d5989bb94567ba3fc57f17f14fc496", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "c9d5989bb94567ba3fc57f17f14fc496");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteFail() called with: msg = [" + msg + "]"));
            }
        });
    }

    /**
     * GpsMock 导出文件的数据模型
     */
    @Keep
    private static class JsonSourceFileModel {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("locations")
        public List<AstLocation> locations;
    }

    /**
     * Converts every location to an AstLocation and writes {"locations": [...]} to
     * QCSLocationAssistant/data at the external storage root, named qcs_<start>-<stop
     * time>-耗时-<seconds>s.txt.
     */
    public static void saveToGpsMock(TaskPlayback data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "cf7ec2382069f5ddfcf2f0bdf6defb0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "cf7ec2382069f5ddfcf2f0bdf6defb0a");
            return;
        }
        String path = null;
        JsonSourceFileModel model = new JsonSourceFileModel();
        try {
            ArrayList<AstLocation> astLocations = getAstLocations(data);
            // Null only when data is null, so a missing task stops here before any folder is made
            // or toast shown; an empty location list is still written.
            if (astLocations == null) {
                return;
            }
            model.locations = astLocations;
            String p = Environment.getExternalStorageDirectory().getPath() + File.separator + "QCSLocationAssistant" + File.separator + "data";
            File dir = new File(p);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = p + File.separator + "qcs_" + DataStrUtil.getTimeStr(data.indexInfo.startNaviPlayback) + "-" + DataStrUtil.getTimeOfDayStr(data.indexInfo.stopNaviPlayback) + "-耗时-" + (data.indexInfo.stopNaviPlayback - data.indexInfo.startNaviPlayback) / 1000 + "s.txt";
            String toastInfo = "导出到：" + path;
            ToastUtil.toast(toastInfo);
            LogUtils.debug(TAG, (CharSequence) toastInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        FileStreamUtil.asyncGsonWrite(model, path, new FileStreamUtil.IGsonWriteBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onWriteSuccess(String path) {
                if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, "8ecfd5627c066cf2bc0a799a94f5e10d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, "8ecfd5627c066cf2bc0a799a94f5e10d");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteSuccess() called with: path = [" + path + "]"));
            }

            @Override
            public void onWriteFail(String msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "be2c2790c4d73c7cc9bcfeb781d573d8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "be2c2790c4d73c7cc9bcfeb781d573d8");
                    return;
                }
                LogUtils.debug(TAG, (CharSequence) ("⚠️onWriteFail() called with: msg = [" + msg + "]"));
            }
        });
    }

    /**
     * 获得GPS位置包列表
     */
    private static ArrayList<AstLocation> getAstLocations(TaskPlayback data) {
        // Unlike the void exporters, the forwarded call's result is cast and returned in place of
        // the list built below.
        if (PatchProxy.isSupport(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "0d5ce5b8121023253f2c0fd623375082", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{data}, null, TaskExportUtils.changeQuickRedirect, true, "0d5ce5b8121023253f2c0fd623375082");
        }
        ArrayList<AstLocation> result = new ArrayList<>();
        // A null task returns null rather than the empty list, and saveToGpsMock treats null as
        // its signal to stop.
        if (data == null) {
            return null;
        }
        for (LocationPlayback loc : data.locationPlaybacks) {
            AstLocation location = new AstLocation();
            // Every point is tagged with the GPS provider name, bearing is copied into direction,
            // and coordSys keeps its GCJ02 default, so no coordinate conversion happens here.
            location.provider = LocationManager.GPS_PROVIDER;
            location.longitude = loc.longitude;
            location.latitude = loc.latitude;
            location.timestamp = loc.time;
            location.accuracy = loc.accuracy;
            location.speed = loc.speed;
            location.direction = loc.bearing;
            result.add(location);
        }
        return result;
    }

    /**
     * One location record in the GpsMock file; Gson writes each public instance field under its
     * Java name, including provider and coordSys.
     */
    @Keep
    public static class AstLocation {

        /**
         * Codes for coordSys; the export path here only ever leaves the GCJ02 default in place.
         */
        public static final int COORDINATE_SYSTEM_WGS84 = 1;
        public static final int COORDINATE_SYSTEM_GCJ02 = 2;
        public static ChangeQuickRedirect changeQuickRedirect;

        public String provider;
        public double longitude;
        public double latitude;
        public long timestamp;
        public float accuracy;
        public float speed;
        public float direction;

        /** 坐标系，默认 GCJ02 */
        public int coordSys = COORDINATE_SYSTEM_GCJ02;
    }
}
