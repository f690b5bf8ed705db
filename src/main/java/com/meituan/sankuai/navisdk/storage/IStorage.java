/*
 * Declares storage for simulated navigation recordings, in which one scene holds several cases.
 * While recording, it takes scene and case metadata and the ids to replay alone. After recording,
 * it lists, parses, deletes and exports scenes and cases by name. A derived mode with its own root
 * path selects where exported copies are written.
 */
package com.meituan.sankuai.navisdk.storage;

import android.content.Context;

import com.meituan.sankuai.navisdk.model.BaseCaseExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseCaseModel;
import com.meituan.sankuai.navisdk.model.BaseSceneExtraInfo;
import com.meituan.sankuai.navisdk.model.BaseSceneModel;

import java.util.List;

/**
 * Desc: 仿真导航获取数据
 * <p>
 * 档案（scene）内包含多个案例（case）
 */
public interface IStorage {

    ////////////////////////////////录制期间接口//////////////////////////////////////////////

    /**
     * 初始化
     *
     * @return
     */
    BaseStorage init(Context context);

    /**
     * 当完成录制，记录档案信息
     *
     * @param sceneModel
     */
    void recordNaviSceneExtraInfo(BaseSceneExtraInfo sceneModel);

    /**
     * 当完成录制，记录档案内案例信息
     *
     * @param baseCaseModel
     */
    void recordNaviCaseExtraInfo(BaseCaseExtraInfo baseCaseModel);

    /**
     * 从录制到播放默认走档案列表，当单独播放时指定案例ID
     */
    void setNaviCaseId(String caseId);

    /**
     * 从录制到播放默认走档案列表，当单独播放时指定档案ID
     */
    void setNaviSceneId(String sceneId);

    /////////////////////////////////档案录制后接口//////////////////////////////////////////

    /**
     * 获取档案文件的根目录
     *
     * @return
     */
    String getNaviSceneRootPath();

    /**
     * 获取档案简要列表信息
     *
     * @return
     */
    List<BaseSceneExtraInfo> getSceneExtraInfoList();

    /**
     * 解析档案信息
     *
     * @param sceneName
     * @return
     */
    BaseSceneExtraInfo getSceneExtraInfo(String sceneName);

    /**
     * 解析档案数据
     *
     * @param sceneName
     * @return
     */
    BaseSceneModel parseSceneModel(String sceneName);

    /**
     * 解析档案中案例数据(单个)
     *
     * @param sceneName
     * @param caseName
     * @return
     */
    BaseCaseModel parseCaseModel(String sceneName, String caseName);

    /**
     * 删除档案文件
     *
     * @param sceneName
     * @return
     */
    boolean deleteScene(String sceneName);

    /**
     * 删除所有档案
     *
     * @return
     */
    boolean clearAllScene();

    /**
     * 清除更新日期
     *
     * @return
     */
    boolean clearOldScene(long olderThan);

    /**
     * 设置衍生模式及衍生文件路径(衍生文件目录和原档案目录同级)
     *
     * @param derivedMode
     */
    void setDerivedSceneMode(boolean derivedMode);

    /**
     * Sets the directory for derived copies, which the setDerivedSceneMode doc places at the same
     * level as the scene directory.
     */
    void setDerivedRootPath(String rootPath);

    /**
     * Counterpart to setDerivedSceneMode.
     */
    boolean isDerivedSceneMode();

    /**
     * Counterpart to setDerivedRootPath.
     */
    String getDerivedRootPath();


    /**
     * 导出指定档案
     */
    boolean deriveSceneToExternal(String sceneName);

    /**
     * 导出指定案例
     */
    boolean deriveSceneCaseToExternal(String sceneName, String caseName);


    /**
     * 导出全部档案
     */
    boolean deriveAllScene();

    /**
     * Deletes one case inside a scene, addressed by scene and case name as in parseCaseModel, and
     * reports the outcome as a boolean like deleteScene.
     */
    boolean deleteSceneCase(String sceneName, String caseName);
}
