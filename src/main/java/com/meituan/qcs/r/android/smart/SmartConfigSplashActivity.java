/*
 * Empty splash screen that reads local_flutter_config.txt from the assets when it is created. It
 * parses the isUseFlutter, pageName and data fields, and when Flutter is switched off it starts
 * the named native activity with data as an extra. onCreate runs loadFlutterConfig after
 * super.onCreate, and loadFlutterConfig passes either the parsed values or its defaults to
 * launchPage.
 */
package com.meituan.qcs.r.android.smart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

/**
 * 读取本地flutter配置并跳转到配置页面的空界面
 */
public class SmartConfigSplashActivity extends AppCompatActivity {

    public static ChangeQuickRedirect quickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "be47c38472a663563ec34270e229caed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "be47c38472a663563ec34270e229caed");
            return;
        }
        super.onCreate(savedInstanceState);
        loadFlutterConfig(this);
    }

    private void loadFlutterConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "bc9efa7b6fe94405be32ca8b883a0df1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "bc9efa7b6fe94405be32ca8b883a0df1");
            return;
        }
        if (context == null) {
            return;
        }
        // Defaults for a missing or unparsable asset: isUseFlutter true and an empty pageName make
        // launchPage start nothing.
        boolean isUseFlutter = true;
        String pageName = "";
        String data = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open("local_flutter_config.txt");
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            // Bytes are decoded with the platform default charset; the isUseFlutter segment counts
            // as true only if it contains "true".
            String result = new String(bytes);
            // 配置依次为 isUseFlutter=...pageName=...data=...
            isUseFlutter = result.substring(result.indexOf("isUseFlutter="), result.indexOf("pageName=")).trim().contains("true");
            // The offsets 9 and 5 skip the lengths of "pageName=" and "data="; for example,
            // "isUseFlutter=false pageName=a.b.C data=x" gives false, "a.b.C" and "x".
            pageName = result.substring(result.indexOf("pageName=")+9, result.indexOf("data=")).trim();
            data = result.substring(result.indexOf("data=")+5).trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        launchPage(context, isUseFlutter, pageName, data);
    }

    private void launchPage(Context context, boolean isUseFlutter, String pageName, String data) {
        if (context == null || TextUtils.isEmpty(pageName)) {
            return;
        }
        // Only isUseFlutter false goes on to start an activity.
        if (isUseFlutter) {
            return;
        }
        try {
            // pageName must be a fully qualified class name; an unknown one is only printed.
            Class<?> clazz = Class.forName(pageName);
            Intent intent = new Intent(context, clazz);
            intent.putExtra("data", data);
            // NEW_TASK lets the start work from any Context passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
