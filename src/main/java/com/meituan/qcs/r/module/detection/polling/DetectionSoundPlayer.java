/*
 * Decides after each detection round whether to speak an alert, and queues it on the shared sound
 * player. While an order is ongoing, it speaks only when the app is in the foreground and
 * something is abnormal. Otherwise, abnormal rounds always speak and clear the silenced flag,
 * while clean rounds may speak a message formatted with the user's name, depending on
 * abnormalCount and silenced. abnormalCount is raised from outside through increaseCount.
 */
package com.meituan.qcs.r.module.detection.polling;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.android.voice.base.QcsSoundsPlayerHandler;
import com.meituan.qcs.android.voice.base.sound.SoundSource;
import com.meituan.qcs.commonpush.utils.ActivityTracker;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.detection.R;
import com.meituan.qcs.r.module.detection.config.IDetectionModuleConfig;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.List;

/**
 * 巡检播音器
 * 规则：
 * 1.订单进行中时，应用在前台且巡检有异常即播报。
 * 2.无进行中订单时，巡检有异常即播报；无异常时，按已巡检次数和静默状态决定是否播报连续异常提示。
 */
public class DetectionSoundPlayer {
    public static final int DEFAULT_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Set by every clean round without an order and cleared by every abnormal one; the order
     * branch leaves it unchanged.
     */
    private boolean silenced;

    private int abnormalCount;

    @Nullable
    private IDetectionModuleConfig config;

    public DetectionSoundPlayer() {
        silenced = false;
        abnormalCount = 0;
        config = ServiceLocator.getDefaultService(IDetectionModuleConfig.class);
    }

    public void resetCount() {
        abnormalCount = 0;
    }

    public void increaseCount() {
        this.abnormalCount++;
    }

    public void onDetectionResult(List<String> abnormalItems, Context context) {
        String userName = UserManagerImpl.getInstance().getUserProfile().getUserName();
        String continuallyCallMessage = String.format(context.getString(R.string.detection_sound_continuous_abnormal), userName);
        //订单进行中
        if (OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING) != null) {
            //应用在前台且有异常时播报
            if (ActivityTracker.getInstance().isForeground() && abnormalItems.size() > 0) {
                playSound(context.getString(R.string.detection_sound_inorder_abnormal));
            }
        } else if (abnormalItems.size() == 0) {
            //本次无异常，按已巡检次数决定是否播报
            if (abnormalCount != 0) {
                if (abnormalCount == 1) {
                    playSound(continuallyCallMessage);
                } else {
                    if (silenced) {
                        //静默状态，不输出
                    } else {
                        playSound(continuallyCallMessage);
                    }
                }
            }
            //无论前面如何播放，此时一定处于静默状态
            silenced = true;
        } else {
            //播放异常，不用管是否静默状态
            String message;
            // Two or more abnormal keys always give the generic message; a single network or
            // location key gets its own specific message.
            if (abnormalItems.size() > 1) {
                message = context.getString(R.string.detection_sound_listen_abnormal);
            } else {
                if (abnormalItems.contains("NETWORK_CHECK")) {
                    message = context.getString(R.string.detection_sound_network_abnormal);
                } else if (abnormalItems.contains("LOCATION_CHECK")) {
                    message = context.getString(R.string.detection_sound_location_abnormal);
                } else {
                    message = context.getString(R.string.detection_sound_listen_abnormal);
                }
            }
            playSound(message);
            silenced = false;
        }
    }

    private void playSound(String message) {
        // Nothing plays when no IDetectionModuleConfig service was found or the message is empty;
        // the config supplies the playback priority.
        if (config != null && !TextUtils.isEmpty(message)) {
            SoundSource source = new SoundSource.SoundSourceBuilder()
                    .setPriority(config.getDetectionPriority())
                    .addInfo(2, message)
                    .build();
            QcsSoundsPlayerHandler.getInstance().play(source);
        }
    }
}
