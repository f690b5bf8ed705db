/*
 * Calls the dxsdk.saveFilePath bridge handler directly through the factory and checks the path it
 * answers for a media type and URL, along with the errors it gives when either one is missing.
 */
package com.sankuai.xm.integration.knb.handler;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.xm.im.IMClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class GetMediaFileSavePathJsHandlerTest {

    private static JSONObject call(String args) throws Exception {
        // A new handler is built for each call, along with a callback id the bridge would use to
        // reply.
        BaseJsHandler handler = (BaseJsHandler) JsHandlerFactory.getJsHandlerClass("dxsdk.saveFilePath").newInstance();
        handler.setJsBean(new JsBean("dxsdk.saveFilePath", args, "cb1"));
        handler.exec();
        return handler.result();
    }

    @Test
    public void aPageLearnsWhereAMediaFileIsSaved() throws Exception {
        IMClient.getInstance().init(RuntimeEnvironment.getApplication());
        // Registers the handler with the factory before call looks it up by name.
        GetMediaFileSavePathJsHandler.registerJsHandler();

        JSONObject result = call("{\"type\":8,\"url\":\"http://files.example/a/report.pdf?sig=1\"}");

        assertEquals("success", result.getString("status"));
        // The file name is the last path segment of the URL without its query, so report.pdf from
        // .../a/report.pdf?sig=1, placed in the media directory for type 8.
        assertEquals(new File(IMClient.getInstance().getMediaDirectory(8), "report.pdf").getPath(), result.getString("path"));
        assertEquals(IMClient.getInstance().getMediaMessageFile(8, "http://files.example/a/report.pdf?sig=1").getPath(), result.getString("path"));
    }

    @Test
    public void aCallWithoutTypeOrUrlIsRefused() throws Exception {
        GetMediaFileSavePathJsHandler.registerJsHandler();

        // Each call lacks one parameter; both are refused with 10011 and a message naming the one
        // that is missing.
        JSONObject noType = call("{\"url\":\"http://files.example/a.txt\"}");
        JSONObject noUrl = call("{\"type\":8}");

        assertEquals(10011, noType.getInt("errorCode"));
        assertEquals("type param error", noType.getString("errorMsg"));
        assertEquals(10011, noUrl.getInt("errorCode"));
        assertEquals("url param error", noUrl.getString("errorMsg"));
    }
}
