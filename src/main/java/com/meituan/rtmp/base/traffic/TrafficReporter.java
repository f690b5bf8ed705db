/*
 * Collects traffic and timing events from several sources, forwards each to an optional external
 * Reporter, and accumulates sizes into a per-voice session task and a period task. Every event is
 * checked against the loaded FlowStatisticsConfig: a master switch plus one flag per numeric type
 * code. Those flags stay unread until reset() or start() has loaded the config, so events arriving
 * earlier are dropped. Accumulated totals are written out through both tasks' persist methods at
 * most once per configured flush interval, and stop() clears that throttle so the next record is
 * written at once. All mutating entry points are synchronized on the single holder-created
 * instance.
 */
package com.meituan.rtmp.base.traffic;

import android.support.annotation.Nullable;

import com.meituan.android.time.ServerClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.base.config.ConfigManager;
import com.meituan.rtmp.base.config.RtmpConfig;
import com.meituan.rtmp.base.traffic.interfaces.ReportCallback;
import com.meituan.rtmp.base.traffic.interfaces.Reporter;
import com.meituan.rtmp.base.traffic.interfaces.TimeListener;
import com.meituan.rtmp.base.traffic.interfaces.TrafficListener;
import com.meituan.rtmp.base.traffic.model.TrafficRtmpData;
import com.meituan.rtmp.base.traffic.repoter.TrafficReportHub;
import com.meituan.rtmp.base.traffic.repoter.TrafficRtmpReporter;
import com.meituan.rtmp.base.traffic.task.DailyTrafficTask;
import com.meituan.rtmp.base.traffic.task.VoiceTrafficTask;

public class TrafficReporter implements TrafficListener, TimeListener, ReportCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String logTag = "[xVoice]" + TrafficReporter.class.getSimpleName();

    /**
     * Supplies the per-source counters whose getTotalSize results are reported by onStart, onStop
     * and onTick.
     */
    private TrafficReportHub counters;

    private Reporter callback;

    /**
     * Accumulates per-voice up and down traffic for onTraffic and maps type codes to the host
     * names passed to the callback.
     */
    private TrafficRtmpReporter logReporter;

    /**
     * Server-clock time of the last persist; 0 means the next eligible record persists
     * immediately, because now - 0 exceeds any normal interval.
     */
    private volatile long lastReportTime;

    /**
     * Derived in loadConfig as flowFlushInterval seconds times 1000; it stays 0 before the first
     * load.
     */
    private int intervalMillis; // 流量持久化间隔

    /**
     * Null until loadConfig runs; isEnabledFor treats null as disabled for every type.
     */
    private RtmpConfig.FlowStatisticsConfig rateConfig;

    /**
     * Tracks traffic for the current voice id; its voice id also gates per-voice accumulation in
     * onTraffic.
     */
    private VoiceTrafficTask sessionTask;

    private DailyTrafficTask periodTask;

    /**
     * Private constructor, so the only instance is the one InstanceHolder creates.
     */
    private TrafficReporter() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d32799d023cba6ea164769c432b33f17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d32799d023cba6ea164769c432b33f17");
            return;
        }

        counters = new TrafficReportHub();
        logReporter = new TrafficRtmpReporter();
        sessionTask = new VoiceTrafficTask();
        periodTask = new DailyTrafficTask();
    }

    public static TrafficReporter getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "dbe24ff412c5a5f2a2675be7a40af50b", 4611686018427387904L)) {
            return (TrafficReporter) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "dbe24ff412c5a5f2a2675be7a40af50b");
        }

        return TrafficReporter.InstanceHolder.getInstance();
    }

    @Override
    public synchronized void onTraffic(long downStream, long upStream) {

        if (PatchProxy.isSupport(new Object[]{new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "fb6afe2fbb9b082764c49ca592acdb13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "fb6afe2fbb9b082764c49ca592acdb13");
            return;
        }

        // Type 10 is gated by rtmpSwitch; see isAllowedType for the full mapping of codes to
        // switches.
        if (!isEnabledFor(10)) {
            return;
        }

        // record stream traffic
        if (sessionTask.getVoiceId() != null) {
            // Only runs while a voice id is set; the callback fires only when accumulate returns
            // data, while the total is recorded below in every case.
            TrafficRtmpData data = logReporter.accumulate(downStream, upStream, sessionTask.getVoiceId(), ServerClock.currentTimeMillis());
            if (data != null) {
                notifyCallback(logReporter.getHostByType(10), data.upStreamTraffic, data.downStreamTraffic);
            }
        }
        // record stream total traffic
        recordTraffic(10, upStream + downStream);
    }

    @Override
    public synchronized void onStreamTraffic(String url, long downStream, long upStream) {

        if (PatchProxy.isSupport(new Object[]{url, new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "bb5fa640cb6f04f8f10fa122be18f515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "bb5fa640cb6f04f8f10fa122be18f515");
            return;
        }

        if (!isEnabledFor(11)) {
            return;
        }

        // The callback gets the host for type 11 rather than the stream url, while the url itself
        // goes to recordTrafficInternal so the session task can attribute traffic per stream.
        notifyCallback(logReporter.getHostByType(11), downStream, upStream);

        recordTrafficInternal(url, 11, upStream + downStream);
    }

    @Override
    public synchronized void onReport(String url, long downStream, long upStream) {

        if (PatchProxy.isSupport(new Object[]{url, new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "2ae68d53c60794f1dc7e8cdf58647ff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "2ae68d53c60794f1dc7e8cdf58647ff7");
            return;
        }

        if (!isEnabledFor(30)) {
            return;
        }

        // Unlike the other events, the caller's url is passed to the callback unchanged.
        notifyCallback(url, downStream, upStream);

        // record stream total traffic
        recordTraffic(30, upStream + downStream);
    }

    @Override
    public synchronized void onStart(long timeMilli) {

        if (PatchProxy.isSupport(new Object[]{new Long(timeMilli)}, this, changeQuickRedirect, false, "35ddb73903b9459ded2e4e3cbee3cf4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeMilli)}, this, changeQuickRedirect, false, "35ddb73903b9459ded2e4e3cbee3cf4a");
            return;
        }

        if (!isEnabledFor(20)) {
            return;
        }

        TrafficReportHub.CarrierRequest reporter = counters.getRtmpReporter();
        // The total is reported as downstream with 0 upstream, and the same figure is recorded
        // under type 20; onStop and onTick follow this pattern with their own counters and types.
        long total = reporter.getTotalSize(timeMilli);
        notifyCallback(reporter.getUrl(), total, 0);

        recordTraffic(20, total);
    }

    @Override
    public synchronized void onStop(long timeMilli) {

        if (PatchProxy.isSupport(new Object[]{new Long(timeMilli)}, this, changeQuickRedirect, false, "0c1431adb44b1ce5a929a13970489f76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeMilli)}, this, changeQuickRedirect, false, "0c1431adb44b1ce5a929a13970489f76");
            return;
        }

        if (!isEnabledFor(21)) {
            return;
        }

        TrafficReportHub.SnifferRequest reporter = counters.getSnifferReporter();
        long total = reporter.getTotalSize(timeMilli);
        notifyCallback(reporter.getUrl(), total, 0);

        recordTraffic(21, total);
    }

    @Override
    public synchronized void onTick(long timeMilli) {

        if (PatchProxy.isSupport(new Object[]{new Long(timeMilli)}, this, changeQuickRedirect, false, "42547eeeba1a95ad21fcf6594f3517d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeMilli)}, this, changeQuickRedirect, false, "42547eeeba1a95ad21fcf6594f3517d4");
            return;
        }

        if (!isEnabledFor(22)) {
            return;
        }

        TrafficReportHub.CatRequest reporter = counters.getCatReporter();
        long total = reporter.getTotalSize(timeMilli);
        notifyCallback(reporter.getUrl(), total, 0);

        recordTraffic(22, total);
    }

    public void setCallback(Reporter callback) {
        // Not synchronized; notifyCallback copies the field once, so a concurrent change cannot
        // null it between the check and the call.
        this.callback = callback;
    }

    public synchronized void reset() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e746096788e3bc14cf700bb523723026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e746096788e3bc14cf700bb523723026");
            return;
        }

        // Restarts both tasks, then reloads the config, so switches changed since the last load
        // take effect.
        sessionTask.start();
        periodTask.start();
        loadConfig();
    }

    public synchronized void start(@Nullable String voiceId) {

        if (PatchProxy.isSupport(new Object[]{voiceId}, this, changeQuickRedirect, false, "7458c5164f6d80e8b049d269aeff2150", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceId}, this, changeQuickRedirect, false, "7458c5164f6d80e8b049d269aeff2150");
            return;
        }

        // The early return applies only after a config has been loaded with the master switch off;
        // the first start always proceeds because rateConfig is still null.
        if (rateConfig != null && (!rateConfig.totalSwitch)) {
            return;
        }

        loadConfig();

        // Switches the session task to the given voice id, which may be null; while it has no
        // voice id, onTraffic skips per-voice accumulation.
        sessionTask.switchVoice(voiceId);
        periodTask.reload();
    }

    public synchronized void stop() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f5b8060c010025d6716cc506e60586ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f5b8060c010025d6716cc506e60586ca");
            return;
        }

        // Clearing the persist time first lets the first record after the next start persist
        // without waiting a full interval.
        resetLastReportTime();
        sessionTask.finish();
        periodTask.finish();
    }

    private void loadConfig() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c9a56bc64c1d3525b7884a1960151561", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c9a56bc64c1d3525b7884a1960151561");
            return;
        }

        RtmpConfig rtmpConfig = ConfigManager.getInstance().getConfig();
        // With no config available, a default FlowStatisticsConfig is used so rateConfig is
        // non-null after loading.
        rateConfig = (rtmpConfig == null) ? new RtmpConfig.FlowStatisticsConfig() : rtmpConfig.flowStatisticsConfig;
        // Example: a flowFlushInterval of 30 gives 30000 ms between persists; 0 lets every
        // eligible record persist.
        intervalMillis = rateConfig.flowFlushInterval * 1000;
    }

    private boolean isEnabledFor(int type) {

        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "33683095e39325b79e28860e9a6d8545", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "33683095e39325b79e28860e9a6d8545");
        }

        // Requires a loaded config, the master switch on, and the flag for this type.
        return (rateConfig != null)
                && (rateConfig.totalSwitch) && isAllowedType(type);
    }

    private boolean isAllowedType(int type) {

        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "fd2ce1b37435c08b3914940849d2b2e5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "fd2ce1b37435c08b3914940849d2b2e5");
        }

        // Codes with no case here are always rejected.
        switch (type) {
            case 30:
                return rateConfig.flowSwitch.apiSwitch;
            case 10:
                return rateConfig.flowSwitch.rtmpSwitch;
            case 11:
                return rateConfig.flowSwitch.aacSwitch;
            case 20:
                return rateConfig.flowSwitch.carrierSwitch;
            case 21:
                return rateConfig.flowSwitch.snifferSwitch;
            case 22:
                return rateConfig.flowSwitch.catSwitch;
            default:
                return false;
        }
    }

    // 清零上次持久化时间，使下一次记录立即持久化
    private void resetLastReportTime() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fa0836b5602636a8e93974e3c9a217b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fa0836b5602636a8e93974e3c9a217b6");
            return;
        }

        lastReportTime = 0L;
    }

    private void notifyCallback(String url, long downStream, long upStream) {

        if (PatchProxy.isSupport(new Object[]{url, new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "bbaa01936d05402e94cbec9fc431b9aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Long(downStream), new Long(upStream)}, this, changeQuickRedirect, false, "bbaa01936d05402e94cbec9fc431b9aa");
            return;
        }

        // Reads the field into a local once, so a concurrent setCallback cannot change it between
        // the null check and the call.
        Reporter receiver = callback;
        if (receiver != null) {
            receiver.report(url, downStream, upStream);
        }
    }

    private void recordTraffic(int type, long size) {

        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Long(size)}, this, changeQuickRedirect, false, "582e8572e7adc563e44a38a8e05dcca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(size)}, this, changeQuickRedirect, false, "582e8572e7adc563e44a38a8e05dcca1");
            return;
        }

        recordTrafficInternal(null, type, size);
    }

    private void recordTrafficInternal(String url, int type, long size) {

        if (PatchProxy.isSupport(new Object[]{url, new Integer(type), new Long(size)}, this, changeQuickRedirect, false, "732718f8e3fed31e906373b5b56a9d77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(type), new Long(size)}, this, changeQuickRedirect, false, "732718f8e3fed31e906373b5b56a9d77");
            return;
        }

        long now = ServerClock.currentTimeMillis();
        // Every type except 11 is eligible to persist; for type 11 the session task's return value
        // decides.
        boolean needPersist = true;
        // accumulate traffic into session task
        if (type == 11) {
            needPersist = sessionTask.recordVoiceTraffic(now, url, size);
        } else {
            // The period task accumulates every type, whatever the session task decides.
            sessionTask.addTraffic(now, type, size);
        }
        // accumulate traffic into period task
        periodTask.addTraffic(now, type, size);

        // Example with an interval of 30000 and lastReportTime 100000: a record at 125000 only
        // accumulates, while one at 130000 persists both tasks and moves lastReportTime to 130000.
        if ((needPersist) && ((now - lastReportTime) >= intervalMillis)) {
            sessionTask.persist(now, type, size);
            periodTask.persist(now, type, size);
            lastReportTime = now;
        }
    }

    /**
     * The holder's static initializer runs the first time getInstance touches this class, and the
     * JVM's class-initialization lock ensures the instance is created once.
     */
    private static class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        private static final TrafficReporter instance;

        public static TrafficReporter getInstance() {
            return instance;
        }

        static {
            instance = new TrafficReporter();
        }

        public InstanceHolder() {
        }
    }
}
