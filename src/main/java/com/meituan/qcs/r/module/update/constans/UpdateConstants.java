/*
 * String keys for the update module: a check action, an intent-style extra key for the app version
 * code, and a module name, a success status and error labels grouped by install, update and
 * download. Fields of an interface are implicitly public static final.
 */
package com.meituan.qcs.r.module.update.constans;

public interface UpdateConstants {

    public interface UpdateActions {
        String checkUpdateAction = "CheckUpdate";
    }

    public interface UpdateExtras {
        String appVersionCodeKey = "app_version_code";
    }

    public interface UpdateMessages {

        /**
         * Same text as the "qcs_r" literal that UpdateHelper and VersionUpdateServiceImpl pass to
         * CarrierLogger directly.
         */
        String moduleName = "qcs_r";

        String successStatus = "success";

        /** 安装 */
        String installModule = "module_install";

        String installJumpError = "install_error_jump_error";

        String installFileError = "install_error_file_error";

        String installNoSdcardError = "install_error_no_sdcard_error";

        /** 更新 */
        String updateModule = "module_update";

        String updateUidEmptyError = "update_error_uid_empty";

        /** 下载 */
        String downloadModule = "module_download";

        String downloadError = "download_error";

        String downloadTimeout = "download_timeout";
    }
}
