/*
 * Subclasses Flutter's PlatformPlugin so that the handler it builds for a PlatformChannel can be
 * put back on that channel later. The constructor keeps its own reference to the channel, and
 * replaceMessageHandler reads the superclass's private handler field by reflection and sets it on
 * the channel again.
 */
package com.sankuai.mtflutter.mt_flutter_route.container;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;

public class HookedPlatformPlugin extends PlatformPlugin {

    public static ChangeQuickRedirect patchRedirect;
    private PlatformChannel platformChannel;

    /**
     * If the patch redirect takes over, the body is skipped and platformChannel stays null, which
     * turns replaceMessageHandler into a no-op.
     */
    public HookedPlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        super(activity, platformChannel);
        if (PatchProxy.isSupport(new Object[]{activity, platformChannel}, this, patchRedirect, false, "ad6ac8ae4e1396f4d9157fcb05305fc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, platformChannel}, this, patchRedirect, false, "ad6ac8ae4e1396f4d9157fcb05305fc2");
            return;
        }
        this.platformChannel = platformChannel;
    }

    public void replaceMessageHandler(){
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a6bbedcdf3cad2b17bf6911ae8f57ce9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a6bbedcdf3cad2b17bf6911ae8f57ce9");
            return;
        }
        if (platformChannel == null) {
            return;
        }
        try {
            // The field is looked up on PlatformPlugin itself, where it is declared. Setting it on
            // the channel replaces whichever handler the channel held last.
            Field field = PlatformPlugin.class.getDeclaredField("mPlatformMessageHandler");
            field.setAccessible(true);
            Object object = field.get(this);
            if (object instanceof PlatformChannel.PlatformMessageHandler){
                platformChannel.setPlatformMessageHandler((PlatformChannel.PlatformMessageHandler)object);
            }
        } catch (NoSuchFieldException e) {
            // A missing or inaccessible field is only logged, and the channel keeps its current
            // handler.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
