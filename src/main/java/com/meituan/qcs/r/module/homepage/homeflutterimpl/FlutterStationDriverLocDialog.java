/*
 * Links the station driver location dialog to the Flutter home page service. Binding a station
 * stores it and registers this object as the service's static callback. A call to execute
 * dismisses the dialog on request, and reset clears that callback again.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.app.Activity;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.model.StationPush;
import com.meituan.qcs.r.module.homepage.widget.StationDriverLocController;

public class FlutterStationDriverLocDialog extends StationDriverLocController implements HomePageFlutterServiceImpl.Callback{
    private static final String TAG5 = "FlutterStationDriverLocDialog";

    public FlutterStationDriverLocDialog(Activity activity) {
        super(activity);
    }


    @Override
    public void bindStation(StationPush stationInfo) {
        this.stationInfo = stationInfo;
        // Registration repeats on every bind.
        HomePageFlutterServiceImpl.setCallback(this);
    }

    @Override
    public void execute() {
        Logger.trace(TAG5, "flutter new order coming,dismiss station driver loc dialog");
        dismissOnRequest();
    }

    @Override
    public void reset() {
        Logger.trace(TAG5, "clear listener");
        HomePageFlutterServiceImpl.clearCallback();

    }
}
