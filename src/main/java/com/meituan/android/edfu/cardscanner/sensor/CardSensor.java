/*
 * Wraps a MoveSensor and turns its integer events into boolean state callbacks on an
 * OnStateListener. The constructor creates the sensor, gives it the scan interval from the
 * CardScanner config and registers this object as its listener. After that, MoveSensor calls back
 * into onSensorEvent. start and resume both start the sensor, while stop and release forward to
 * the matching MoveSensor calls. setSensitiveLevel converts this module's SensitiveLevel into
 * MoveSensor's MoveLevel.
 */
package com.meituan.android.edfu.cardscanner.sensor;

import android.content.Context;

import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.sensor.MoveLevel;
import com.meituan.android.edfu.sensor.MoveSensor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 传感器检测模块， 是对传感器类封装
 */
public class CardSensor implements MoveSensor.MoveListener {
    public static ChangeQuickRedirect patchRedirect;
    private MoveSensor moveSensor;
    /**
     * May be null; onSensorEvent checks it before every callback.
     */
    private OnStateListener listener;

    public CardSensor(Context context, OnStateListener listener) {
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b8f5d81f6ed36083631e250bc697ea13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b8f5d81f6ed36083631e250bc697ea13");
            return;
        }
        this.listener = listener;
        this.moveSensor = new MoveSensor(context);
        // CardScanner.getInstance().getConfig() must be non-null by this point, or construction
        // throws a NullPointerException.
        this.moveSensor.setConfig(CardScanner.getInstance().getConfig().getScanIntervalTime());
        // Registering this object is what routes MoveSensor events to onSensorEvent. Without it,
        // the listener never hears anything.
        this.moveSensor.setListener(this);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "719f55e51715007f063df6b3bba6992b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "719f55e51715007f063df6b3bba6992b");
        } else {
            this.moveSensor.start();
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "242e87e3cea263b2508c02d5ba2e4e34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "242e87e3cea263b2508c02d5ba2e4e34");
        } else {
            this.moveSensor.stop();
        }
    }

    /**
     * Behaves the same as start. There is no separate resume call on MoveSensor.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "75afa24962344457081f7b9ce2d33dcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "75afa24962344457081f7b9ce2d33dcf");
        } else {
            this.moveSensor.start();
        }
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "07d0638c49e34c9465a17535e34c6a0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "07d0638c49e34c9465a17535e34c6a0c");
        } else {
            this.moveSensor.release();
        }
    }

    public void setSensitiveLevel(SensitiveLevel level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, patchRedirect, false, "1cf62fec7d68549a75a7046a338454d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, patchRedirect, false, "1cf62fec7d68549a75a7046a338454d0");
        } else if (level == SensitiveLevel.LOW) {
            this.moveSensor.setMoveLevel(MoveLevel.HIGH);
        } else if (level == SensitiveLevel.MIDDLE) {
            this.moveSensor.setMoveLevel(MoveLevel.MIDDLE);
        } else if (level == SensitiveLevel.HIGH) {
            this.moveSensor.setMoveLevel(MoveLevel.LOW);
        }
    }

    @Override
    public void onSensorEvent(int event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(event)}, this, patchRedirect, false, "7fcfe5fee30d5c0a5654b37f3331f010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(event)}, this, patchRedirect, false, "7fcfe5fee30d5c0a5654b37f3331f010");
        } else if (this.listener != null) {
            if (event == 100) {
                this.listener.onStateChanged(true);
            } else if (event == 101) {
                this.listener.onStateChanged(false);
            }
        }
    }
}
