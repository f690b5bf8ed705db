/*
 * Holds one auto-test task: its ID, bundle ID, bundle version, download URL, an optional download
 * time stamp and its list of test cases. Each response body first goes through
 * FingerprintHook.process and is then parsed as JSON. parseInputJson fills the task ID and case
 * list, and parseTaskConfig reads a TaskConfig of which only the bundle ID is kept. When a body
 * does not parse as JSON, the exception is swallowed and the fields keep their earlier values.
 * TaskInfoBuilder creates instances and requires only a URL.
 */
package com.sankuai.waimai.alita.assistant.autotest.model;

import com.sankuai.waimai.alita.bundle.FingerprintHook;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfo implements Serializable {
    private String taskID;
    private String bundleID;
    private String bundleVersion;
    private String url;
    /**
     * Stays null until parseInputJson sees a case_list array, so getCaseList can return null.
     */
    private ArrayList<TestCase> mCaseList;
    private String downLoadTimeStamp;

    public String getDownLoadTimeStamp() {
        return downLoadTimeStamp;
    }

    public void setDownLoadTimeStamp(String downLoadTimeStamp) {
        this.downLoadTimeStamp = downLoadTimeStamp;
    }

    public TaskInfo(String taskID, String bundleID, String bundleVersion, String url) {
        this.taskID = taskID;
        this.bundleID = bundleID;
        this.bundleVersion = bundleVersion;
        this.url = url;
    }

    public ArrayList<TestCase> getCaseList() {
        return mCaseList;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * A missing bundleID key sets bundleID to an empty string, whereas a body that is not valid
     * JSON leaves bundleID unchanged because every exception inside the try is ignored.
     */
    public void parseTaskConfig(String responseBody) {
        TaskConfig taskModel;
        // This call sits outside the try, so anything it throws reaches the caller instead of
        // being ignored.
        responseBody = FingerprintHook.process(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            taskModel = new TaskConfig();
            taskModel.loadFromJson(jsonObject);
            // only the bundle ID of the config is applied to this task
            this.bundleID = TaskConfig.extractBundleId(taskModel);
        } catch (Exception ignored) {
        }
    }

    /**
     * A missing task_id sets taskID to an empty string. Without case_list the previous case list
     * is kept; with it, a new list replaces the old one.
     */
    public void parseInputJson(String responseBody) {
        responseBody = FingerprintHook.process(responseBody);
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            this.taskID = jsonObject.optString("task_id");
            JSONArray caseValues = jsonObject.optJSONArray("case_list");
            if (caseValues != null) {
                mCaseList = new ArrayList<>();
                // Entries that are not JSON objects are skipped, e.g. [{...}, 5, {...}] yields two
                // cases.
                for (int idx = 0; idx < caseValues.length(); idx++) {
                    JSONObject caseObject = caseValues.optJSONObject(idx);
                    if (caseObject != null) {
                        // fromJson returns a non-null TestCase for a non-null object, so the list
                        // never holds nulls.
                        mCaseList.add(TestCase.fromJson(caseObject));
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }


    /**
     * Parsed form of a task config response; every field starts as an empty string and missing
     * keys also read as empty strings, so no field becomes null unless a setter stores null.
     */
    public static class TaskConfig {
        public static final String KEY_TYPE = "type";
        public static final String KEY_BUNDLE_ID = "bundleID";
        public static final String KEY_VERSION = "version";

        private String type;
        private String bundleId;
        private String version;

        public TaskConfig() {
            type = "";
            bundleId = "";
            version = "";
        }

        /**
         * A null json leaves the current values in place.
         */
        public void loadFromJson(JSONObject json) {
            if (json != null) {
                type = json.optString(KEY_TYPE, "");
                bundleId = json.optString(KEY_BUNDLE_ID, "");
                version = json.optString(KEY_VERSION, "");
            }
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBundleId() {
            return bundleId;
        }

        public void setBundleId(String bundleId) {
            this.bundleId = bundleId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Same result as getBundleId, reached statically; a null taskConfig raises
         * NullPointerException.
         */
        public static String extractBundleId(TaskConfig taskConfig) {
            return taskConfig.bundleId;
        }
    }

    /**
     * Each with method stores its value and returns the same builder, so calls can be chained
     * before build.
     */
    public static class TaskInfoBuilder {
        private String taskId;
        private String url;
        private String bundleId;
        private String bundleVersion;

        private String spare;

        public TaskInfoBuilder withTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        public TaskInfoBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public TaskInfoBuilder withBundleId(String bundleId) {
            this.bundleId = bundleId;
            return this;
        }

        public TaskInfoBuilder withBundleVersion(String bundleVersion) {
            this.bundleVersion = bundleVersion;
            return this;
        }

        /**
         * Only url is checked; task ID, bundle ID and bundle version may stay null. For example,
         * new TaskInfoBuilder().withTaskId("t1").build() throws IllegalStateException, while
         * adding withUrl(...) returns a TaskInfo with null bundle fields. The case list and time
         * stamp are never set here.
         */
        public TaskInfo build() {
            String taskId = this.taskId;

            if (url == null) {
                throw new IllegalStateException("URL required.");
            }

            String url = this.url;
            String bundleId = this.bundleId;
            String bundleVersion = this.bundleVersion;

            return new TaskInfo(taskId, bundleId, bundleVersion, url);
        }
    }
}
