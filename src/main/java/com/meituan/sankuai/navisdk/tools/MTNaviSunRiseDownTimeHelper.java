/*
 * Estimates today's sunrise and sunset for a latitude and longitude with a low-precision solar
 * model, and uses them to decide whether it is currently daytime. getDayNightMode picks a position
 * (the last matched navigation location, else the given point, else fixed Beijing coordinates),
 * calls calulatetm, logs the result and compares the current time with the two times. calulatetm
 * turns the device date into days since J2000 with FNday and gets the sun's ecliptic longitude
 * from FNsun. From that it derives the declination and an equation-of-time term, and turns the
 * hour angle from sunHourAngle into fractional hours, which showRisetHrmn splits into the hour and
 * minute fields of a SunRiseDownHM. FNsun leaves the mean longitude in an instance field that
 * calulatetm reads right after, so the two calls must stay in that order.
 */
package com.meituan.sankuai.navisdk.tools;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.interfaces.ICommonData;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.utils.LoganLog;
import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Calendar;

public class MTNaviSunRiseDownTimeHelper {
    private static final double PI = Math.PI;
    /**
     * Hook for the Robust patch library: each method that starts with PatchProxy.isSupport hands
     * its arguments to a patch registered here and returns the patch's result instead of running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 2PI
     */
    private final static double TPI = PI * 2.0;

    /**
     * Degrees to radians
     */
    private final static double RADS = PI / 180.0;

    /**
     * Radians to degrees
     */
    private final static double DEGS = 180.0 / PI;

    /**
     * Sun's apparent radius in degrees
     */
    private final static double SUNDIA = 0.53;

    /**
     * Approximate correction for atmospheric refraction
     */
    private final static double AirRefr = 34.0 / 60.0;

    // 北京的经纬度
    public static final double BJ_LONGITUDE = 116.46;
    /**
     * Fallback coordinates used by getDayNightMode when it is given no position.
     */
    public static final double BJ_LATITUDE = 39.92;
    /**
     * Sun's mean longitude in radians, kept in [0, 2PI); FNsun writes it and calulatetm reads it
     * for the equation-of-time term.
     */
    private double meanLongitude;
    /**
     * Day length in hours from the last calulatetm call, which is twice the hour angle in degrees
     * divided by 15.
     */
    private double daylen;
    /**
     * Mean anomaly in radians, kept in [0, 2PI); FNsun writes it and uses it for the sine
     * corrections to the ecliptic longitude.
     */
    private double meanAnomaly;

    /**
     * Calculates the hours for sunset and sunrise.
     *
     * @param latitude  latitude in degrees
     * @param longitude longitude in degrees
     */
    public SunRiseDownHM calulatetm(double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "5157485a3e66437e3b794c42bdfad8ce", 4611686018427387904L)) {
            return (SunRiseDownHM) PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, "5157485a3e66437e3b794c42bdfad8ce");
        }
        SunRiseDownHM sunRiseDownHM = new SunRiseDownHM();
        double t;

        // Uses the device's current date in its default time zone; only the year, month and day
        // feed the model.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);

        // Calendar months are zero-based, so one is added to give the 1 to 12 that FNday expects.
        int month = calendar.get(Calendar.MONTH) + 1;

        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Longitude expressed in hours, since the Earth turns 15 degrees per hour; east is
        // positive.
        double lngHour = longitude / 15.0;

        // Whole-hour zone offset, truncated toward zero: for Beijing, 116.46 / 15 + 1 = 8.76,
        // which truncates to 8.
        double timzone = (int) (longitude / 15 + 1);

        // gethr adds this back to the hours. Because timzone is a whole number, it cancels the
        // timzone term in riset and settm, so the hours end up on a fixed UTC+8 clock; Beijing
        // gives 8 - 8 = 0.
        int tempTimeZone = 8 - (int) timzone;
        // Days since J2000, taken at 12:00 on today's date.
        t = FNday(year, month, day, 12);

        // Sun's ecliptic longitude in radians; this call also refreshes meanLongitude and
        // meanAnomaly.
        double T = FNsun(t);

        // obliquity of the ecliptic
        double e = 0.4090877233749509 - t * 6.981317007977318e-09;

        // Right ascension from the ecliptic longitude and the obliquity; atan2 keeps the quadrant
        // and returns a value in (-PI, PI].
        double RA = Math.atan2(Math.cos(e) * Math.sin(T), Math.cos(T));

        // Declination in radians, in [-PI/2, PI/2]; it is passed to sunHourAngle.
        double d = Math.asin(Math.sin(e) * Math.sin(T));

        double Etdiff = meanLongitude - RA;

        // RA can be negative while meanLongitude lies in [0, 2PI), so a full turn is added when
        // meanLongitude is below PI, before the difference is scaled to minutes.
        if (meanLongitude < PI) {
            Etdiff += TPI;
        }
        // Equation of time (in minutes)
        Etdiff = (1.0 - Etdiff / TPI) * 1440.0;

        // Half the daylight arc in radians. At the equator with zero declination it is PI/2, which
        // is six hours on each side of noon.
        double Ws = sunHourAngle(latitude, d);

        // With Ws = PI/2 this gives 90 / 7.5 = 12 hours.
        daylen = DEGS * Ws / 7.5;// in hours
        // Lengths below 0.0001 hour are set to exactly zero.
        if (daylen < 0.0001) {
            daylen = 0.0;
        }
        double riset, settm;

        // Noon minus or plus half the day, where Ws * 12 / PI converts radians to hours, then
        // shifted by longitude, zone and equation of time. For Beijing with Ws = PI/2 and no
        // equation term: 12 - 6 + 8 - 7.764 = 6.236, shown as 6:14; settm gives 18.236, shown as
        // 18:14.
        riset = 12.0 - Ws * 12.0 / PI + timzone - lngHour + Etdiff / 60.0;
        settm = 12.0 + Ws * 12.0 / PI + timzone - lngHour + Etdiff / 60.0;
        // Only values above 24 are wrapped, and only by one day.
        if (riset > 24.0) {
            riset -= 24.0;
        }
        if (settm > 24.0) {
            settm -= 24.0;
        }
        // Splits both times into the hour and minute fields of the result.
        showRisetHrmn(riset, settm, tempTimeZone, sunRiseDownHM);
        return sunRiseDownHM;
    }

    /**
     * Returns the sun's hour angle at rise or set in radians, within [0, PI]; it takes the
     * latitude in degrees and the declination in radians.
     */
    private double sunHourAngle(double jdin, double sda) {
        if (PatchProxy.isSupport(new Object[]{new Double(jdin), new Double(sda)}, this, changeQuickRedirect, false, "5549dc0f45c51c99f08fa81e4b7e5d69", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(jdin), new Double(sda)}, this, changeQuickRedirect, false, "5549dc0f45c51c99f08fa81e4b7e5d69");
        }
        double latitude = jdin;
        double ret;
        double ha, cosHa;
        // Horizon correction in degrees: 34 arcminutes of refraction plus the sun's radius of
        // 0.265, about 0.83 in total; it is negated south of the equator.
        double dh = AirRefr + SUNDIA / 2.0;
        if (latitude < 0.0) {
            dh = -dh;
        }
        latitude *= RADS;
        dh *= RADS;
        // Together with asin and the PI/2 shift below, this is the sunrise equation with the
        // correction added to the declination.
        cosHa = Math.tan(sda + dh) * Math.tan(latitude);

        // Values above 0.99999, including any above 1, are pinned to 1 so that asin stays defined;
        // the hour angle is then PI, a 24-hour day.
        if (cosHa > 0.99999) {
            cosHa = 1.0;
        }

        ha = Math.asin(cosHa);

        ret = ha + PI / 2.0;

        return ret;
    }


    /**
     * Get the days to J2000
     * h is UT in decimal hours
     * FNday only works between 1901 to 2099
     *
     * @param y year
     * @param m month
     * @param d day of month
     * @param h hour
     * @return days relative to J2000
     */
    private double FNday(int y, int m, int d, float h) {
        if (PatchProxy.isSupport(new Object[]{new Integer(y), new Integer(m), new Integer(d), new Float(h)}, this, changeQuickRedirect, false, "136c2034a62337b1a72fc33af0635054", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Integer(y), new Integer(m), new Integer(d), new Float(h)}, this, changeQuickRedirect, false, "136c2034a62337b1a72fc33af0635054");
        }
        // Integer day number, where the integer divisions handle the leap-year and month-length
        // steps. For 1 Jan 2000: 734000 - 3500 + 30 + 1 = 730531.
        long luDay = (367 * y - 7 * (y + (m + 9) / 12) / 4 + 275 * m / 9 + d);
        // day that begins at Greenwich Noon.
        double fnday = luDay - 730531.5 + ((double) h / 24.0);
        // With h = 12, 1 Jan 2000 gives 730531 - 730531.5 + 0.5 = 0, so noon of that day is day
        // zero.
        return fnday;
    }

    private double FNsun(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "0a6aeabe814f9a2540297ec8242a2357", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "0a6aeabe814f9a2540297ec8242a2357");
        }
        // First sets meanLongitude and meanAnomaly for day d, both reduced to [0, 2PI), then
        // computes the ecliptic longitude from them.
        double day = d;
        /*
         * mean longitude of sun
         */
        meanLongitude = FNrange(0.017202792393721557 * day + 4.894967873435816);
        /*
         * Mean anomaly of sun
         */
        meanAnomaly = FNrange(357.528 * RADS + 0.9856003 * RADS * day);
        double sunEcLong;
        // Adds two sine terms of the mean anomaly to the mean longitude, then reduces the sum to
        // [0, 2PI) again.
        sunEcLong = FNrange(meanLongitude + 1.915 * RADS * Math.sin(meanAnomaly) + 0.02 * RADS * Math.sin(2.0 * meanAnomaly));
        return sunEcLong;
    }

    private void showRisetHrmn(double inRise, double inSet, int tempTimeZone, SunRiseDownHM sunRiseDownHM) {
        if (PatchProxy.isSupport(new Object[]{new Double(inRise), new Double(inSet), new Integer(tempTimeZone), sunRiseDownHM}, this, changeQuickRedirect, false, "ec6e5da127b216aa4361876cdfa74d67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(inRise), new Double(inSet), new Integer(tempTimeZone), sunRiseDownHM}, this, changeQuickRedirect, false, "ec6e5da127b216aa4361876cdfa74d67");
            return;
        }
        // Only the hours get the zone shift from gethr; the minutes come from the fractional part
        // alone, so the shift never changes them.
        double irise = inRise;
        double iset = inSet;
        sunRiseDownHM.riseHour = gethr(irise, tempTimeZone);
        sunRiseDownHM.riseMin = getmn(irise);
        sunRiseDownHM.downHour = gethr(iset, tempTimeZone);
        sunRiseDownHM.downMin = getmn(iset);
    }

    /**
     * Reduces an angle to the range [0, 2PI)
     *
     * @param x angle in radians
     * @return reduced angle
     */
    private double FNrange(double x) {
        if (PatchProxy.isSupport(new Object[]{new Double(x)}, this, changeQuickRedirect, false, "cfcf9487402887491c4f49d16656af6d", 4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Double(x)}, this, changeQuickRedirect, false, "cfcf9487402887491c4f49d16656af6d");
        }
        // Keeps the fractional part of x measured in turns. The cast truncates toward zero, so a
        // negative x leaves a negative remainder: for x = -1, a ≈ -0.159 and b = -1, and adding
        // 2PI gives about 5.283.
        double a = x / TPI;
        double b = (TPI * (a - (long) (a)));
        if (b < 0) {
            b += TPI;
        }
        return b;
    }

    /**
     * Truncates toward zero and adds the zone offset, so 6.236 with an offset of 0 gives 6.
     */
    private int gethr(double t, int tz1) {
        int hr = (int) t + tz1;
        return hr;
    }

    /**
     * Takes the fractional hour times 60 and truncates it: 6.236 gives 0.236 × 60 = 14.16, so 14.
     */
    private int getmn(double t) {
        if (PatchProxy.isSupport(new Object[]{new Double(t)}, this, changeQuickRedirect, false, "64c721a65147d7d0b7b82d550edc88e8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Double(t)}, this, changeQuickRedirect, false, "64c721a65147d7d0b7b82d550edc88e8");
        }
        double t1 = t - (int) t;
        int mn = (int) (t1 * 60.0);
        return mn;
    }


    /**
     * Returns true when the current time lies strictly between today's computed sunrise and
     * sunset, and false otherwise.
     */
    public boolean getDayNightMode(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "144ce9bb4d24a14c2e963138d1c1ca01", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "144ce9bb4d24a14c2e963138d1c1ca01");
        }
        // A null position falls back to the Beijing coordinates.
        if (latLng == null) {
            latLng = new LatLng(BJ_LATITUDE, BJ_LONGITUDE);
        }
        // Computed first so that there is a result even when no matched location can be used.
        SunRiseDownHM sunRiseDownHM = calulatetm(latLng.latitude, latLng.longitude);

        // 优先使用最后一次匹配的位置，坐标无效时沿用传入的位置
        ICommonData commonData = Navigator.getInstance().getCommonData();
        if (commonData != null) {
            NaviLocation lastLocation = commonData.getLastMatchLocation();
            // The last matched location replaces the argument only when both coordinates are
            // strictly positive, so zero, southern or western coordinates keep the passed
            // position.
            if (lastLocation != null && lastLocation.latitude > 0 && lastLocation.longitude > 0) {
                sunRiseDownHM = calulatetm(lastLocation.latitude, lastLocation.longitude);
            }
        }
        // A null result is treated as daytime.
        if (sunRiseDownHM == null) {
            return true;
        }
        // Records the sunrise, the sunset and the current time under the DayAndNight key.
        Statistic.param("sunrise", sunRiseDownHM.getRiseHour() + ":" + sunRiseDownHM.getRiseMin())
                .param("sundown", sunRiseDownHM.getDownHour() + ":" + sunRiseDownHM.getDownMin())
                .param("nowtime", LoganLog.getTimeText())
                .key("DayAndNight");
        if (NaviLog.ON()) {
            NaviLog.d("DayAndNight", "日出时间:" + sunRiseDownHM.getRiseHour() + ":" + sunRiseDownHM.getRiseMin()
                    + ";日落时间:" + sunRiseDownHM.getDownHour() + ":" + sunRiseDownHM.getDownMin());
        }
        long currentTime = System.currentTimeMillis();
        // The calendar keeps today's date and the current seconds, and only the hour and minute
        // are replaced, so both times fall on today in the device's time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, sunRiseDownHM.getDownHour());
        calendar.set(Calendar.MINUTE, sunRiseDownHM.getDownMin());
        long sunDownTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, sunRiseDownHM.getRiseHour());
        calendar.set(Calendar.MINUTE, sunRiseDownHM.getRiseMin());
        long sunUpTime = calendar.getTimeInMillis();

        // The comparisons are strict, so the exact moment of sunrise or sunset counts as night.
        // The same calendar is reused, so sunset must be read before it is overwritten with
        // sunrise.
        return currentTime > sunUpTime && currentTime < sunDownTime;

    }


    /**
     * Holds the result of one calculation: sunrise and sunset as whole hours and minutes. The
     * fields are private, but showRisetHrmn writes them directly, which nested-class access
     * allows; callers read them through the getters.
     */
    public static class SunRiseDownHM {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int getRiseHour() {
            return riseHour;
        }

        private int riseHour;

        public int getRiseMin() {
            return riseMin;
        }

        private int riseMin;

        public int getDownHour() {
            return downHour;
        }

        private int downHour;

        public int getDownMin() {
            return downMin;
        }

        private int downMin;
    }

}
