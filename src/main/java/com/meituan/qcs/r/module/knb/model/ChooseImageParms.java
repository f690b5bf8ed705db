/*
 * Carries the options for one image pick or capture request as public, mutable fields. A nested
 * builder collects the same fourteen values through chained setters, and its build() passes them
 * in one call to the only constructor. toString prints every field back out. The constructor,
 * toString and build each first hand their arguments to PatchProxy.isSupport with the static
 * patchRedirect; when that returns true, PatchProxy.accessDispatch runs instead of the body.
 */
package com.meituan.qcs.r.module.knb.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChooseImageParms {
    /**
     * Static, so every instance shares it; this class only passes it to PatchProxy and never
     * assigns it.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * No field is checked when set: any int, including 0 or a negative, and any string, including
     * null, is stored as given.
     */
    public int maxWidth;
    public int maxHeight;
    public boolean ensureUpright;
    public int quality;
    public int width;
    public int height;
    public String type;
    public String returnType;
    // -1 = 默认
    public int orientationType;

    public String tipContent;
    public int cardType;
    public boolean needImageEdit; // 是否需要编辑图片
    public int startCamera; // 是否直接开启相机界面
    public int showSwitch; // 是否显示切换相机按钮

    /**
     * build() depends on this parameter order. Neighbours such as width and height, or type and
     * returnType, share a type, so a swapped pair still compiles and lands in the wrong field.
     */
    public ChooseImageParms(int maxWidth, int maxHeight, boolean ensureUpright, int quality, int width, int height, String type,
                     String returnType, int orientationType, String tipContent, int cardType, boolean needImageEdit, int startCamera, int showSwitch) {
        // Both booleans are packed as a Byte of 1 or 0 and the ints are boxed so all fourteen fit
        // the Object array. When isSupport is true the constructor returns here and assigns none
        // of the fields below.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxWidth), new Integer(maxHeight), new Byte(ensureUpright ? (byte) 1 : (byte) 0), new Integer(quality), new Integer(width), new Integer(height), type, returnType, new Integer(orientationType), tipContent, new Integer(cardType), new Byte(needImageEdit ? (byte) 1 : (byte) 0), new Integer(startCamera), new Integer(showSwitch)}, this, patchRedirect, false, "b99ef8a2e036709715ef8bfc767ada3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxWidth), new Integer(maxHeight), new Byte(ensureUpright ? (byte) 1 : (byte) 0), new Integer(quality), new Integer(width), new Integer(height), type, returnType, new Integer(orientationType), tipContent, new Integer(cardType), new Byte(needImageEdit ? (byte) 1 : (byte) 0), new Integer(startCamera), new Integer(showSwitch)}, this, patchRedirect, false, "b99ef8a2e036709715ef8bfc767ada3a");
            return;
        }
        // The orientationType and cardType arguments overwrite both of these a few lines down, so
        // the stored values are the ones the caller passed.
        this.orientationType = -1;
        this.cardType = -1;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.ensureUpright = ensureUpright;
        this.quality = quality;
        this.width = width;
        this.height = height;
        this.type = type;
        this.returnType = returnType;
        this.orientationType = orientationType;
        this.tipContent = tipContent;
        this.cardType = cardType;
        this.needImageEdit = needImageEdit;
        this.startCamera = startCamera;
        this.showSwitch = showSwitch;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2fb344924d7e6068ca5bff6941df41bc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2fb344924d7e6068ca5bff6941df41bc");
        }
        // Strings are wrapped in single quotes and a null one prints as 'null'. For example,
        // quality 80 with a null type gives quality=80 and type='null'.
        return "ChooseImageParms{" +
                "maxWidth=" + maxWidth +
                ", maxHeight=" + maxHeight +
                ", ensureUpright=" + ensureUpright +
                ", quality=" + quality +
                ", width=" + width +
                ", height=" + height +
                ", type='" + type + '\'' +
                ", returnType='" + returnType + '\'' +
                ", orientationType=" + orientationType +
                ", tipContent='" + tipContent + '\'' +
                ", cardType=" + cardType +
                ", needImageEdit=" + needImageEdit +
                ", startCamera=" + startCamera +
                ", showSwitch=" + showSwitch +
                '}';
    }

    /**
     * Each build() makes a new ChooseImageParms from the current values, so one builder can be
     * reused. A setter that is never called leaves its field at the Java default of 0, false or
     * null; a build without setOrientationType or setCardType passes 0 for both, not -1.
     */
    public static class ChooseImageParmsBuilder {
        public static ChangeQuickRedirect patchRedirect;
        private int maxWidth;
        private int maxHeight;
        private boolean ensureUpright;
        private int quality;
        private int width;
        private int height;
        private String type;
        private String returnType;
        private int orientationType;

        private String tipContent;
        private int cardType;
        private boolean needImageEdit; // 是否需要编辑图片
        public int startCamera; // 是否直接开启相机界面
        public int showSwitch; // 是否显示切换相机按钮

        /**
         * Every setter stores its argument unchecked and returns this, so calls chain, as in
         * setMaxWidth(800).setQuality(90).build(). Calling a setter twice keeps the last value.
         */
        public ChooseImageParmsBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public ChooseImageParmsBuilder setMaxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public ChooseImageParmsBuilder setEnsureUpright(boolean ensureUpright) {
            this.ensureUpright = ensureUpright;
            return this;
        }

        public ChooseImageParmsBuilder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public ChooseImageParmsBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ChooseImageParmsBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ChooseImageParmsBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ChooseImageParmsBuilder setReturnType(String returnType) {
            this.returnType = returnType;
            return this;
        }

        public ChooseImageParmsBuilder setOrientationType(int orientationType) {
            this.orientationType = orientationType;
            return this;
        }

        public ChooseImageParmsBuilder setTipContent(String tipContent) {
            this.tipContent = tipContent;
            return this;
        }

        public ChooseImageParmsBuilder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public ChooseImageParmsBuilder setNeedImageEdit(boolean needImageEdit) {
            this.needImageEdit = needImageEdit;
            return this;
        }

        public ChooseImageParmsBuilder setStartCamera(int startCamera) {
            this.startCamera = startCamera;
            return this;
        }

        public ChooseImageParmsBuilder setShowSwitch(int showSwitch) {
            this.showSwitch = showSwitch;
            return this;
        }

        public ChooseImageParms build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2d7a74262fe263a6e704b52dcca1629b", 4611686018427387904L)) {
                return (ChooseImageParms) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2d7a74262fe263a6e704b52dcca1629b");
            }
            // Passes all fourteen fields in the constructor's parameter order.
            return new ChooseImageParms(maxWidth, maxHeight, ensureUpright, quality, width, height, type, returnType, orientationType,
                    tipContent, cardType, needImageEdit, startCamera, showSwitch);
        }

    }
}
