/*
 * Chooses between day and night display modes and tells registered listeners when the night state
 * flips. A lazily created singleton loads the stored DayNightMode in its private constructor.
 * enable() or setMode() then applies it: DAY or NIGHT fix isNight directly, while AUTO estimates
 * today's sunrise and sunset at the last known location on a computation thread. Each AUTO result
 * is delivered on the main thread, where listeners are notified and a timer is set for the next
 * boundary, and that timer repeats the calculation. Time and time-zone broadcasts also trigger a
 * recalculation, but no AUTO calculation runs until enable() has been called.
 */
package com.meituan.module_day_night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.dn.api.DayNightMode;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModeManager {
    /**
     * Patch redirect checked at the top of each method: when PatchProxy.isSupport reports a patch
     * for that method, the call goes to accessDispatch and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Preference key for the stored mode; setMode writes the same literal, so the two must stay
     * equal.
     */
    private static final String modeKey = "day_night_mode";

    /**
     * Registered listeners in insertion order; addListener keeps out duplicates, and removing the
     * last one stops pending AUTO work.
     */
    @NonNull
    private List<DayNightManager.ModeListener> listeners;
    private DayNightMode mode;
    /**
     * Volatile because calculateDelay writes it on a computation thread while isNightMode and
     * notifyListeners read it elsewhere.
     */
    private volatile boolean isNight;
    /**
     * Night state that listeners were last told about; because it starts false, an initial day
     * state produces no callback.
     */
    private boolean wasNight;
    /**
     * Set only by enable(); until then recalculate logs and returns, so AUTO mode computes
     * nothing.
     */
    private boolean hasPermission;
    /**
     * Pending sunrise/sunset calculation; it is replaced on each recalculate, so only the newest
     * result reaches the main thread.
     */
    @Nullable
    private Subscription calcSubscription;
    /**
     * Timer for the next recalculation; scheduleRecalculate keeps at most one.
     */
    @Nullable
    private Subscription delaySubscription;
    /**
     * Matches TIME_SET and TIMEZONE_CHANGED broadcasts, after which a delay computed from the old
     * clock no longer fits.
     */
    private IntentFilter timeChangeFilter;
    private TimeChangeReceiver timeChangeReceiver;

    /**
     * These static forwarders let the anonymous callbacks and the receiver below reach the private
     * methods of the enclosing instance.
     */
    public static void notifyListenersOf(ModeManager modeManager){
        modeManager.notifyListeners();
    }
    public static void scheduleRecalculateOf(ModeManager modeManager,long millis){
        modeManager.scheduleRecalculate(millis);
    }
    public static long  calculateDelayOf(ModeManager modeManager){
        return modeManager.calculateDelay();
    }
    public static void recalculateOf(ModeManager modeManager){
        modeManager.recalculate();
    }

    /**
     * Runs once through SingletonHolder and only loads the stored mode without applying it, so
     * listeners hear nothing until enable() or setMode().
     */
    private ModeManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "827760a4ef04c1aff664a84db67c7969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "827760a4ef04c1aff664a84db67c7969");
            return;
        }
        listeners = new ArrayList<>();
        wasNight = false;
        hasPermission = false;
        timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        timeChangeFilter.addAction("android.intent.action.TIME_SET");
        timeChangeReceiver = new TimeChangeReceiver();
        loadMode();
    }

    /**
     * The instance is built when SingletonHolder is first initialised, on the first call here, and
     * JVM class initialisation runs that creation once.
     */
    public static ModeManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fcc0530d18b6874a94b46cf5f10c4c6f", 4611686018427387904L)) {
            return (ModeManager)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fcc0530d18b6874a94b46cf5f10c4c6f");
        } else {
            return ModeManager.SingletonHolder.getInstance();
        }
    }

    /**
     * Opens the gate for AUTO calculations and applies the current mode; calling it again
     * reapplies, which in AUTO starts a fresh calculation.
     */
    public void enable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e274c8b846c63a716b4d65c9b21fcc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e274c8b846c63a716b4d65c9b21fcc9");
        } else {
            hasPermission = true;
            applyMode();
        }
    }

    public void setMode(DayNightMode mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, "603b3b7f4c782b277cf80c9af3100064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, "603b3b7f4c782b277cf80c9af3100064");
        } else {
            // An unchanged mode skips both the write and the reapply. loadMode always assigns one
            // of three values, so a null argument passes this check and throws
            // NullPointerException at mode.name().
            if (this.mode == mode) {
                return;
            }

            // Stored before the field changes; loadMode reads it back when the singleton is next
            // created.
            PreferenceStore.getDefault().putString("day_night_mode", mode.name());
            this.mode = mode;
            applyMode();
        }
    }

    public DayNightMode getMode() {
        return mode;
    }

    public boolean isNightMode() {
        return isNight;
    }

    /**
     * Any stored string other than the exact DAY or NIGHT names, including a null result or a
     * differently cased "Night", falls back to AUTO.
     */
    private void loadMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33fa00cad56a66cec46a40b5dd9eaa3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33fa00cad56a66cec46a40b5dd9eaa3d");
        } else {
            String modeName = PreferenceStore.getDefault().getString(modeKey, DayNightMode.AUTO.name());
            if (modeName != null && modeName.equals(DayNightMode.DAY.name())) {
                mode = DayNightMode.DAY;
            } else if (modeName != null && modeName.equals(DayNightMode.NIGHT.name())) {
                mode = DayNightMode.NIGHT;
            } else {
                mode = DayNightMode.AUTO;
            }
        }
    }

    /**
     * DAY and NIGHT stop AUTO work and set the state directly; notifyListeners then fires only if
     * that state differs from what listeners last heard.
     */
    private void applyMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3e02a24b705d63ce16a201c150400b89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3e02a24b705d63ce16a201c150400b89");
        } else {
            switch(this.mode) {
                case DAY:
                    cancelSubscriptions();
                    this.isNight = false;
                    notifyListeners();
                    break;
                case NIGHT:
                    cancelSubscriptions();
                    this.isNight = true;
                    notifyListeners();
                    break;
                // AUTO starts a calculation and listens for clock changes; the receiver is
                // registered even while hasPermission is false, and a registration failure is only
                // logged.
                case AUTO:
                default:
                    recalculate();

                    try {
                        AppContext.getInstance().registerReceiver(this.timeChangeReceiver, this.timeChangeFilter);
                    } catch (Exception e) {
                        Logger.error("ModeManager", e.getMessage());
                    }
            }

        }
    }

    @MainThread
    public void addListener(DayNightManager.ModeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "6b4b9adc9bb913e234f81d6a2498f9be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "6b4b9adc9bb913e234f81d6a2498f9be");
        } else {
            // contains uses equals, so a listener equal to one already present is not added again.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }

        }
    }

    @MainThread
    public void removeListener(DayNightManager.ModeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "24dc9e90b519c435f8b1d7bce66cc6e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "24dc9e90b519c435f8b1d7bce66cc6e7");
        } else {
            // Once the last listener is gone, the pending calculation and timer stop; the
            // time-change receiver stays registered, so a clock broadcast starts calculating
            // again.
            this.listeners.remove(listener);
            if (this.listeners.size() <= 0) {
                if (this.calcSubscription != null && !this.calcSubscription.isUnsubscribed()) {
                    this.calcSubscription.unsubscribe();
                    this.calcSubscription = null;
                }

                if (this.delaySubscription != null && !this.delaySubscription.isUnsubscribed()) {
                    this.delaySubscription.unsubscribe();
                    this.delaySubscription = null;
                }
            }

        }
    }

    @MainThread
    private void notifyListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85d1b18c62f890c35fe61a21098a8700", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85d1b18c62f890c35fe61a21098a8700");
        } else {
            // Example: wasNight is false and a night result sets isNight true, so every listener
            // gets onModeChanged(true) and wasNight becomes true; a second night result then
            // returns here.
            if (wasNight == isNight) {
                return;
            }

            // Iterates the live ArrayList, so adding or removing a listener from inside
            // onModeChanged can make the iterator throw ConcurrentModificationException.
            for (DayNightManager.ModeListener listener : listeners) {
                if (listener != null) {
                    listener.onModeChanged(isNight);
                }
            }

            wasNight = isNight;
        }
    }

    private void recalculate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3baa4ecfef49e350abe47c2370fa3450", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3baa4ecfef49e350abe47c2370fa3450");
        } else {
            if (!hasPermission) {
                Logger.error("ModeManager", "reject calculate because of sensitive permission agt");
                return;
            }

            // Dropping the previous calculation keeps an older, slower result from arriving after
            // a newer one.
            if (calcSubscription != null) {
                calcSubscription.unsubscribe();
                calcSubscription = null;
            }

            // calculateDelay runs on the computation scheduler and writes isNight
            // there. The result is delivered through AndroidSchedulers.mainThread(), where
            // notifyListeners is annotated to run.
            calcSubscription = Observable.create(new Observable.OnSubscribe<Long>(){
                @Override
                public void call(Subscriber<? super Long> subscriber) {
                    if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "cf13f905c4bc8ca93e7c8a8f56f24173", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "cf13f905c4bc8ca93e7c8a8f56f24173");
                    } else {
                        // Only onNext is emitted, and its value is the delay; by then
                        // calculateDelay has already set isNight.
                        subscriber.onNext(calculateDelayOf(ModeManager.this));
                    }
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long delay) {
                    if (PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, false, "746fd7aee65998e61d31babfe57f7225", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{delay}, this, changeQuickRedirect, false, "746fd7aee65998e61d31babfe57f7225");
                    } else {
                        // Listeners hear the new state first, then the timer is set for the next
                        // sunrise, sunset or midnight.
                        notifyListenersOf(ModeManager.this);
                        scheduleRecalculateOf(ModeManager.this, delay);
                    }

                }
            });
        }
    }

    private void scheduleRecalculate(long delay) {
        if (PatchProxy.isSupport(new Object[]{delay}, this, changeQuickRedirect, false, "a31cdd69b784df081df9b910a09557a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{delay}, this, changeQuickRedirect, false, "a31cdd69b784df081df9b910a09557a5");
        } else {
            // A negative delay such as -500 becomes 0, so the timer fires at once.
            if (delay < 0L) {
                delay = 0L;
            }

            // Cancelling the old timer leaves a single pending recalculation.
            if (delaySubscription != null) {
                delaySubscription.unsubscribe();
                delaySubscription = null;
            }

            delaySubscription = Observable.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (PatchProxy.isSupport(new Object[]{aLong}, this, changeQuickRedirect, false, "797be6ad2a1551d1c28a50c8677fdf0b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{aLong}, this, changeQuickRedirect, false, "797be6ad2a1551d1c28a50c8677fdf0b");
                    } else {
                        // recalculate's callback schedules the next timer, so AUTO mode keeps
                        // updating at each boundary without outside calls.
                        recalculateOf(ModeManager.this);
                    }

                }
            });
        }
    }

    private void cancelSubscriptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "243a624ff71f3945a9c825868725b64f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "243a624ff71f3945a9c825868725b64f");
        } else {
            // Unregistering a receiver that is not registered throws, so any exception is logged.
            try {
                AppContext.getInstance().unregisterReceiver(timeChangeReceiver);
            } catch (Exception e) {
                Logger.error("ModeManager", e.getMessage());
            }

            // Stopping both AUTO tasks keeps a late result from overwriting the fixed DAY or NIGHT
            // state.
            if (calcSubscription != null && !calcSubscription.isUnsubscribed()) {
                calcSubscription.unsubscribe();
                calcSubscription = null;
            }

            if (delaySubscription != null && !delaySubscription.isUnsubscribed()) {
                delaySubscription.unsubscribe();
                delaySubscription = null;
            }

        }
    }

    // Updates isNight and returns the milliseconds until the state should be recalculated
    private long calculateDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f91365ff553d1f8d1386b802fe01813e", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f91365ff553d1f8d1386b802fe01813e");
        } else {
            long delay = 0L;
            // wasNight is left to notifyListeners, which records the last state listeners were
            // told about.
            long sunrise = calculateInterval(true);
            long sunset = calculateInterval(false);
            // If sunrise is still ahead today, it is night until sunrise. Otherwise, if sunset has
            // also passed or is now, it is night until midnight, and the call after midnight finds
            // a fresh sunrise ahead. In the remaining case it is day until sunset.
            if (sunrise >= 0L) {
                this.isNight = true;
                delay = sunrise;
            } else if (sunset <= 0L) {
                // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, and hour 24
                // rolls over to the coming midnight. Example: with sunrise 06:00, sunset 18:30 and
                // now 20:00, sunrise is -14 h and sunset -1.5 h, so it is night with a delay of 4
                // h, 14,400,000 ms.
                Calendar calendar = Calendar.getInstance();
                calendar.set(11, 24);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                Calendar current = Calendar.getInstance();
                delay = calendar.getTimeInMillis() - current.getTimeInMillis();
                this.isNight = true;
            } else {
                this.isNight = false;
                delay = sunset;
            }

            return delay;
        }
    }

    // Estimates today's sunrise (rise == true) or sunset at the last known location
    // and returns its offset from now in milliseconds
    private long calculateInterval(boolean rise) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte)(rise ? 1 : 0))}, this, changeQuickRedirect, false, "61cc73d49c326c9bce212a1d1e448948", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{new Byte((byte)(rise ? 1 : 0))}, this, changeQuickRedirect, false, "61cc73d49c326c9bce212a1d1e448948");
        } else {
            Logger.debug("ModeManager", "start calculateInterval");
            double latitude = LocationManager.getInstance().getLastLocation().getLatitude();
            double longitude = LocationManager.getInstance().getLastLocation().getLongitude();
            double latitudeRad = Math.toRadians(latitude);
            Calendar today = Calendar.getInstance();
            // set(2000, 0, 1) changes only the date and keeps the current time of day, so the
            // difference is close to a whole number of days and the division truncates it to a day
            // count.
            Calendar epoch = Calendar.getInstance();
            epoch.set(2000, 0, 1);
            int days = (int)((today.getTimeInMillis() - epoch.getTimeInMillis()) / 86400000L);
            double sinAltitude = Math.sin(Math.toRadians(-0.833D));
            double previousTime = 0.0D;
            double hourAngle;
            double correctedTime;
            // Times are in degrees of rotation, 15° per hour, starting at 180° (noon).
            // previousTime ends within 0.1° of the corrected event time.
            for (double time = 180.0D; Math.abs(previousTime - time) >= 0.1D; previousTime = time, time = correctedTime + hourAngle) {
                // time / 360 adds the fraction of a day; for example, 9000 days at time 180 gives
                // 9000.5 / 36525, about 0.2464.
                double centuries = (days + time / 360.0D) / 36525.0D;
                double meanAnomaly = Math.toRadians(35999.05D * centuries + 357.528D);
                double meanLongitude = 36000.777D * centuries + 280.46D + Math.sin(meanAnomaly) * 1.915D;
                double doubleAnomaly = meanAnomaly * 2.0D;
                double eclipticLongitude = Math.toRadians(meanLongitude + Math.sin(doubleAnomaly) * 0.02D);
                double declination = Math.asin(Math.sin(Math.toRadians(23.4393D - centuries * 0.013D)) * Math.sin(eclipticLongitude));
                double greenwichHourAngle = time - 180.0D - Math.sin(meanAnomaly) * 1.915D - Math.sin(doubleAnomaly) * 0.02D
                        + Math.sin(2.0D * eclipticLongitude) * 2.466D - Math.sin(eclipticLongitude * 4.0D) * 0.053D;
                // Where acos gets an argument outside [-1, 1] it returns NaN; time then becomes
                // NaN, the abs(...) >= 0.1 test is false, and the loop ends with previousTime
                // holding the last finite time.
                hourAngle = Math.toDegrees(Math.acos(sinAltitude - Math.tan(latitudeRad) * Math.tan(declination)));
                correctedTime = time - greenwichHourAngle - longitude;
                // Negating the hour angle moves the next time to the morning side of noon, so rise
                // converges on sunrise instead of sunset.
                if (rise) {
                    hourAngle = -hourAngle;
                }
            }

            // Degrees to hours plus the device's zone offset. In a UTC+8 zone, 157.5° gives
            // 10.5 + 8 = 18.5, which is 18:30.
            double localHours = previousTime / 15.0D + (today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET)) / 3600000.0D;
            // Truncation drops the seconds, so 18.5 gives hour 18 and min 30.
            int hour = (int) localHours;
            int min = (int) ((localHours - hour) * 60.0D);
            // Only hour and minute are replaced, so seconds and milliseconds come from the current
            // time and the result is exact to the minute. Now 17:00 with sunset 18:30 gives
            // 5,400,000, and a negative result means the event has passed today.
            Calendar moment = Calendar.getInstance();
            moment.set(11, hour);
            moment.set(12, min);
            Calendar now = Calendar.getInstance();
            return moment.getTimeInMillis() - now.getTimeInMillis();
        }
    }

    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ModeManager instance = new ModeManager();

        public SingletonHolder() {
        }

        public static ModeManager getInstance() {
            return instance;
        }
    }

    /**
     * Non-static so it can reach ModeManager.this; the constructor creates a single instance, so
     * unregisterReceiver in cancelSubscriptions removes the same object that applyMode registered.
     */
    class TimeChangeReceiver extends BroadcastReceiver {
        public TimeChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "9dc6c64b1000e9e135e719141c6a2138", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "9dc6c64b1000e9e135e719141c6a2138");
            } else {
                // Both actions make the computed delay stale, so each triggers a full
                // recalculation, still subject to the hasPermission gate; other actions and a null
                // action are ignored.
                if (intent != null && intent.getAction() != null) {
                    switch (intent.getAction()) {
                        case "android.intent.action.TIME_SET":
                            recalculateOf(ModeManager.this);
                            break;
                        case "android.intent.action.TIMEZONE_CHANGED":
                            recalculateOf(ModeManager.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
