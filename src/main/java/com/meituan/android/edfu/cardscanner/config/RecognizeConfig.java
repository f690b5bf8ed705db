/*
 * Holds the settings for one recognition run: card type, side, timing, image limits and
 * recognition mode. Callers fill a RecognizeConfig.Builder, which starts from defaults in its
 * constructor, and call build(); the private constructor then copies each builder value into the
 * config. The config has no setters, so its values are fixed after build, and clone() gives a
 * shallow copy. The builder stays reusable, and each build() call yields a separate config.
 */
package com.meituan.android.edfu.cardscanner.config;

import com.meituan.android.edfu.cardscanner.constants.CardScannerConstants;
import com.meituan.android.edfu.cardscanner.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * clone() relies on this class implementing Cloneable; Object.clone would throw for a class that
 * did not.
 */
public class RecognizeConfig implements Cloneable {

    public static ChangeQuickRedirect patchRedirect;
    // 识别类型
    private int cardType;
    private int businessId;
    // 名称
    private String name;
    // 调试模式
    private boolean debug;
    // 是否显示帮助界面
    private boolean showHelp;
    // 扫描过期时间
    private long scanOverTime;
    // 扫描间隔时间
    private long scanIntervalTime;
    // 证件面
    private int cardSide;
    // 最小图片尺寸
    private int minImageSize;
    // 图片上传策略 key
    private String uploadKey;
    // 图片分辨率宽度
    private int imageWidth;
    // 额外信息
    private Object extra;
    private String mode;
    /**
     * The builder default is 80; this class applies no unit to it.
     */
    private int timeout;
    /**
     * Despite the name, the builder default 2073600 is a pixel count, 1920 × 1080, not a height.
     */
    private int imageHeight;

    private boolean autoCapture;
    // 1: return the inspected image without sending it to recognition
    private int recognizeMode;

    public int getCardType() {
        return cardType;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getCardSide() {
        return cardSide;
    }

    public String getName() {
        return name;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public long getScanOverTime() {
        return scanOverTime;
    }

    public long getScanIntervalTime() {
        return scanIntervalTime;
    }

    public int getMinImageSize() {
        return minImageSize;
    }

    public Object getExtra() {
        return extra;
    }

    public String getUploadKey() {
        return uploadKey;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getMode() {
        return mode;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getRecognizeMode() {
        return recognizeMode;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    /**
     * The copy is shallow: primitives and strings are copied, but extra still refers to the same
     * object as in the original.
     */
    @Override
    public Object clone() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a5c3057daddc6b90283f585a5140dba", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a5c3057daddc6b90283f585a5140dba");
        }
        // cloneConfig stays null only if super.clone throws; that path logs a warning and returns
        // null.
        RecognizeConfig cloneConfig = null;
        try {
            cloneConfig = (RecognizeConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logWarn("RecognizeConfig", "clone RecognizeConfig " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return cloneConfig;
    }

    /**
     * Only build() can call this, so every config starts from a builder and its defaults.
     */
    private RecognizeConfig(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, patchRedirect, false, "f8f8c6defb4a8d36ecb250716710cee2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, patchRedirect, false, "f8f8c6defb4a8d36ecb250716710cee2");
            return;
        }
        cardType = Builder.getCardType(builder);
        businessId = Builder.getBusinessId(builder);
        name = Builder.getName(builder);
        debug = Builder.isDebug(builder);
        showHelp = Builder.isShowHelp(builder);
        scanOverTime = Builder.getScanOverTime(builder);
        scanIntervalTime = Builder.getScanIntervalTime(builder);
        cardSide = Builder.getCardSide(builder);
        minImageSize = Builder.getMinImageSize(builder);
        uploadKey = Builder.getUploadKey(builder);
        imageWidth = Builder.getImageWidth(builder);
        extra = Builder.getExtra(builder);
        mode = Builder.getMode(builder);
        timeout = Builder.getTimeout(builder);
        imageHeight = Builder.getImageHeight(builder);
        autoCapture = Builder.isAutoCapture(builder);
        // Read straight from the field, since the outer class may reach a private field of its
        // nested Builder.
        recognizeMode = builder.recognizeMode;
    }

    public static class Builder {

        /**
         * This is separate from the outer class's patchRedirect and only guards the builder's own
         * methods.
         */
        public static ChangeQuickRedirect patchRedirect;
        // 识别类型
        private int cardType;
        private int businessId;
        // 名称
        private String name;
        // 调试模式
        private boolean debug;
        // 是否显示帮助界面
        private boolean showHelp;
        // 扫描过期时间
        private long scanOverTime;
        // 扫描间隔时间
        private long scanIntervalTime;
        // 证件面
        private int cardSide;
        // 最小图片尺寸
        private int minImageSize;
        // 扫描模式
        private int scanMode;
        // 图片上传策略 key
        private String uploadKey;
        // 图片分辨率宽度
        private int imageWidth;
        // 额外信息
        private Object extra;
        private String mode;
        private int timeout;
        private int imageHeight;
        private boolean autoCapture;
        private int recognizeMode;

        /**
         * These static accessors let the config constructor read each builder value by passing in
         * the builder; they return the current value and change nothing.
         */
        public static int getCardType(Builder builder) {
            return builder.cardType;
        }

        public static int getBusinessId(Builder builder) {
            return builder.businessId;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public static boolean isDebug(Builder builder) {
            return builder.debug;
        }

        public static boolean isShowHelp(Builder builder) {
            return builder.showHelp;
        }

        public static long getScanOverTime(Builder builder) {
            return builder.scanOverTime;
        }

        public static long getScanIntervalTime(Builder builder) {
            return builder.scanIntervalTime;
        }

        public static int getCardSide(Builder builder) {
            return builder.cardSide;
        }

        public static int getMinImageSize(Builder builder) {
            return builder.minImageSize;
        }

        public static String getUploadKey(Builder builder) {
            return builder.uploadKey;
        }

        public static int getImageWidth(Builder builder) {
            return builder.imageWidth;
        }

        public static Object getExtra(Builder builder) {
            return builder.extra;
        }

        public static String getMode(Builder builder) {
            return builder.mode;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static int getImageHeight(Builder builder) {
            return builder.imageHeight;
        }

        public static boolean isAutoCapture(Builder builder) {
            return builder.autoCapture;
        }

        // 默认配置
        public Builder() {
            // Fields not set here keep Java defaults: cardType 0 (CARD_TYPE_ID), businessId 0,
            // recognizeMode 0, imageWidth 0, debug false, and null for name, mode, uploadKey and
            // extra.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "84bc09251a6a25efa3ee9272e6b79f23", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "84bc09251a6a25efa3ee9272e6b79f23");
                return;
            }
            showHelp = true;

            // SCAN_OVER_TIME_MS is 120000 ms, so a default scan times out after two minutes.
            scanOverTime = CardScannerConstants.SCAN_OVER_TIME_MS;
            scanIntervalTime = 2000L;

            // -1 is neither CardScannerConstants.SIDE_FRONT (0) nor SIDE_BACK (1), so a config
            // built without setCardSide names neither side.
            cardSide = -1;

            // -1 stays below any real size until setMinImageSize is called.
            minImageSize = -1;
            autoCapture = true;
            timeout = 80;
            // 默认 1920 * 1080 像素
            imageHeight = 2073600;
        }

        /**
         * Every setter stores its value with no check and returns this for chaining; when a setter
         * is called twice, the later call wins.
         */
        public Builder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public Builder setBusinessId(int businessId) {
            this.businessId = businessId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setScanMode(int scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public Builder setShowHelp(boolean showHelp) {
            this.showHelp = showHelp;
            return this;
        }

        /**
         * The int argument is widened to the long field, so the largest timeout this setter
         * accepts is 2147483647 ms, about 24.8 days; negative values are stored as given.
         */
        public Builder setScanOverTime(int scanOverTime) {
            if (PatchProxy.isSupport(new Object[]{scanOverTime}, this, patchRedirect, false, "cf2586c237f59c3ede7b9bd9ac2c731b", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{scanOverTime}, this, patchRedirect, false, "cf2586c237f59c3ede7b9bd9ac2c731b");
            }
            this.scanOverTime = scanOverTime;
            return this;
        }

        /**
         * Unlike setScanOverTime this takes a long directly, with no range check.
         */
        public Builder setScanIntervalTime(long scanIntervalTime) {
            if (PatchProxy.isSupport(new Object[]{scanIntervalTime}, this, patchRedirect, false, "1e0dfe3dd014c00e0ea27202784c2248", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{scanIntervalTime}, this, patchRedirect, false, "1e0dfe3dd014c00e0ea27202784c2248");
            }
            this.scanIntervalTime = scanIntervalTime;
            return this;
        }

        public Builder setCardSide(int cardSide) {
            this.cardSide = cardSide;
            return this;
        }

        public Builder setMinImageSize(int minImageSize) {
            this.minImageSize = minImageSize;
            return this;
        }

        /**
         * The object is kept by reference, so every config built from this builder, and every
         * clone of those configs, shares it.
         */
        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setUploadKey(String uploadKey) {
            this.uploadKey = uploadKey;
            return this;
        }

        public Builder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setRecognizeMode(int recognizeMode) {
            this.recognizeMode = recognizeMode;
            return this;
        }

        public Builder setAutoCapture(boolean autoCapture) {
            this.autoCapture = autoCapture;
            return this;
        }

        public RecognizeConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bab4e7b907b4c025b4de499e3143fb4f", 4611686018427387904L)) {
                return (RecognizeConfig) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bab4e7b907b4c025b4de499e3143fb4f");
            }
            // The constructor copies the builder's current values, so later setter calls leave
            // configs already built unchanged, apart from a shared extra object.
            return new RecognizeConfig(this);
        }
    }
}
