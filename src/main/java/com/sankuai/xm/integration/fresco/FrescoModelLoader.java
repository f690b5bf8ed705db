/*
 * Loads images into Fresco SimpleDraweeView widgets through the image loader's Operator interface.
 * Both entry points build an image request from RuntimeConfig.uri, add resize options when a
 * positive width and height are found in the config or in the view's layout params, and install a
 * new controller on the view. display also edits the view's existing hierarchy (scale type,
 * rounding, placeholder and failure drawables) before attaching the controller. displaySimple
 * leaves the hierarchy alone and only passes the config's caller context. Each method first asks
 * PatchProxy and, when it reports support, hands the call to accessDispatch instead of running its
 * own body.
 */
package com.sankuai.xm.integration.fresco;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.generic.WrappingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imageloader.Operator;
import com.sankuai.xm.imageloader.RuntimeConfig;
import com.sankuai.xm.imageloader.view.shape.RoundCornerShape;

import java.util.Arrays;

/**
 * Holds no instance state, so one instance can serve any number of views; each call works only on
 * the arguments it is given.
 */
public class FrescoModelLoader implements Operator {
    /**
     * Shared by all instances and passed to every PatchProxy.isSupport and accessDispatch call in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public FrescoModelLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c769b30299891ed98934cffee9803d7f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c769b30299891ed98934cffee9803d7f", new Class[0], Void.TYPE);
        }
    }

    /**
     * The view must be a SimpleDraweeView, because it is cast without a check and any other View
     * type throws ClassCastException. The context argument is not read; drawables come from
     * view.getResources().
     */
    @Override // com.sankuai.xm.imageloader.Operator
    public final void display(Context context, View view, RuntimeConfig runtimeConfig) {
        // When PatchProxy reports support, the call goes to accessDispatch and returns, so none of
        // the steps below run.
        if (PatchProxy.isSupport(new Object[]{context, view, runtimeConfig}, this, changeQuickRedirect, false, "356143d01466f5a25356898d1a706258", 4611686018427387904L, new Class[]{Context.class, View.class, RuntimeConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, view, runtimeConfig}, this, changeQuickRedirect, false, "356143d01466f5a25356898d1a706258", new Class[]{Context.class, View.class, RuntimeConfig.class}, Void.TYPE);
            return;
        }
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(runtimeConfig.uri);
        int width = 0;
        int height = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The config size is used only when both of its dimensions are positive; otherwise the
        // layout params are tried. For example, config 200x0 with layout params 300x400 gives a
        // 300x400 resize, while MATCH_PARENT (-1) or WRAP_CONTENT (-2) layout values fail the test
        // and leave 0x0.
        if (runtimeConfig.width > 0 && runtimeConfig.height > 0) {
            width = runtimeConfig.width;
            height = runtimeConfig.height;
        } else if (layoutParams.width > 0 && layoutParams.height > 0) {
            width = layoutParams.width;
            height = layoutParams.height;
        }
        // With 0x0 the request is built with no resize options at all.
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the view's current controller lets Fresco reuse it. The controller is built here
        // but only attached at the end, after the hierarchy has been set up.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequestBuilder.build()).setOldController(simpleDraweeView.getController()).build();
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // Only codes 0, 1 and 2 map to FIT_CENTER, CENTER_CROP and FIT_XY; -1 and any other code
        // keep the hierarchy's current scale type.
        if (runtimeConfig.scaleType != -1) {
            switch (runtimeConfig.scaleType) {
                case 0:
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    break;
                case 1:
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    break;
                case 2:
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    break;
            }
        }
        if (runtimeConfig.shape != null) {
            RoundingParams roundingParams = null;
            // Type 1 requires the shape to be a RoundCornerShape, since it is cast to read radius.
            // Type 2 rounds the image to a circle. Any other type leaves roundingParams null.
            switch (runtimeConfig.shape.type) {
                case 1:
                    float radius = ((RoundCornerShape) runtimeConfig.shape).radius;
                    RoundingParams cornerParams = new RoundingParams();
                    cornerParams.setCornersRadius(radius);
                    roundingParams = cornerParams;
                    break;
                case 2:
                    RoundingParams circleParams = new RoundingParams();
                    circleParams.setRoundAsCircle(true);
                    roundingParams = circleParams;
                    break;
                default:
                    roundingParams = null;
                    break;
            }
            // The new params are stored on the hierarchy and applied to its layers.
            if (roundingParams != null) {
                // A shape of unknown type therefore keeps whatever rounding the hierarchy already
                // had, rather than clearing it.
                hierarchy.setRoundingParams(roundingParams);
            }
        }
        // A value of -1 means no placeholder. The image is then cleared explicitly, so a reused
        // view does not keep a drawable from an earlier call. The failure image below follows the
        // same rule.
        if (runtimeConfig.placeholderResId != -1) {
            int placeholderResId = runtimeConfig.placeholderResId;
            hierarchy.setPlaceholderImage(view.getResources().getDrawable(placeholderResId));
        } else {
            hierarchy.setPlaceholderImage(null);
        }
        if (runtimeConfig.errorResId != -1) {
            int errorResId = runtimeConfig.errorResId;
            hierarchy.setFailureImage(view.getResources().getDrawable(errorResId));
        } else {
            hierarchy.setFailureImage(null);
        }
        // This is the same hierarchy object the view already holds, edited in place. It is set
        // again before the controller is attached.
        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setController(controller);
    }

    /**
     * Uses the same URI and resize logic as display, but passes no old controller and changes
     * nothing in the hierarchy. It attaches the config's caller context to the controller, and the
     * view is cast to SimpleDraweeView only at the last step.
     */
    @Override // com.sankuai.xm.imageloader.Operator
    public final void displaySimple(Context context, View view, RuntimeConfig runtimeConfig) {
        if (PatchProxy.isSupport(new Object[]{context, view, runtimeConfig}, this, changeQuickRedirect, false, "dd51d3074fc6d703e266989349db3922", 4611686018427387904L, new Class[]{Context.class, View.class, RuntimeConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, view, runtimeConfig}, this, changeQuickRedirect, false, "dd51d3074fc6d703e266989349db3922", new Class[]{Context.class, View.class, RuntimeConfig.class}, Void.TYPE);
            return;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(runtimeConfig.uri);
        int width = 0;
        int height = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (runtimeConfig.width > 0 && runtimeConfig.height > 0) {
            width = runtimeConfig.width;
            height = runtimeConfig.height;
        } else if (layoutParams.width > 0 && layoutParams.height > 0) {
            width = layoutParams.width;
            height = layoutParams.height;
        }
        if (width > 0 && height > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        // No old controller is passed here, so the view's previous controller is not offered for
        // reuse.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequestBuilder.build());
        controllerBuilder.setCallerContext(runtimeConfig.callerContext);
        ((SimpleDraweeView) view).setController(controllerBuilder.build());
    }
}
