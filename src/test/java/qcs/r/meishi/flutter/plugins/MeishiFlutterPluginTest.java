package qcs.r.meishi.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meituan.qcs.r.module.toolkit.UuidProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The meishi plugin attached to an engine: Dart's toolkit call is answered on its channel. */
@RunWith(RobolectricTestRunner.class)
public class MeishiFlutterPluginTest {
    private static final String TOOLKIT_CHANNEL = "meishi_toolkit_channel";

    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        UuidProvider.uuid = "";
    }

    /** Records the answer the Dart side would get. */
    static class Answer implements MethodChannel.Result {
        final List<String> kinds = new ArrayList<>();
        Object value;

        @Override
        public void success(Object result) {
            kinds.add("success");
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kinds.add("error");
        }

        @Override
        public void notImplemented() {
            kinds.add("notImplemented");
        }
    }

    @Test
    public void getUuidOnToolkitChannelAnswersTheDeviceUuid() {
        UuidProvider.uuid = "uuid-7";
        MeishiFlutterPlugin plugin = new MeishiFlutterPlugin();
        FlutterPlugin.FlutterPluginBinding binding =
                new FlutterPlugin.FlutterPluginBinding(context, messenger, null, null);
        plugin.onAttachedToEngine(binding);

        Answer answer = new Answer();
        assertTrue(messenger.dispatch(TOOLKIT_CHANNEL, new MethodCall("getUUID", null), answer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success]", answer.kinds.toString());
        assertEquals("uuid-7", answer.value);

        // Once detached, the channel takes no more calls.
        plugin.onDetachedFromEngine(binding);
        assertFalse(messenger.dispatch(TOOLKIT_CHANNEL, new MethodCall("getUUID", null), new Answer()));
    }
}
