/*
 * Turns a raw Dart error message and stack into a record with a short summary, the method held
 * responsible, its package and an error type, used for grouping and filtering. create first pulls
 * flap fields out of the message. The constructor then takes its summary from a method channel
 * PlatformException pattern, else from the first app frame, else from the message's first line.
 * ExceptionMonitor uses method as its deduplication key and matches its innocent rules against
 * errorType and message.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost.exception_monitor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExceptionRecord {
    @NonNull
    public String message;
    @NonNull
    public String stack;
    @NonNull
    public String summary;
    @NonNull
    public String method;
    @Nullable
    public String packageName;
    @Nullable
    public String errorType;
    @Nullable
    public Map<String, String> extras;

    /**
     * The caught_in value from the message becomes errorType, and the flap map becomes extras when
     * a flapId line is present.
     */
    public static ExceptionRecord create(@NonNull String message, @NonNull String stack) {
        Object[] flapInfo = parseFlapInfo(message);
        return new ExceptionRecord(message, stack, (String) flapInfo[0], (Map<String, String>) flapInfo[1]);
    }

    public ExceptionRecord(@NonNull String message, @NonNull String stack, @Nullable String errorType, @Nullable Map<String, String> extras) {
        this.message = message;
        this.stack = stack;
        // Without given extras the flap lines are parsed from the message here, so extras stays
        // null only when the message has no flapId line.
        if (extras == null) {
            Object[] flapInfo = parseFlapInfo(message);
            this.extras = (Map<String, String>) flapInfo[1];
        } else {
            this.extras = extras;
        }
        String[] summary = extractSummary();
        this.summary = summary[0];
        this.method = summary[1];
        this.packageName = summary[2];
        // A passed errorType wins; otherwise only the PlatformException path supplies one, "method
        // channel".
        if (errorType == null && summary[3] != null) {
            this.errorType = summary[3];
        } else {
            this.errorType = errorType;
        }
    }

    /**
     * Scans lines for the first moduleName:, flapId: and caught_in: values and stops once all
     * three are found. The map is built only when flapId exists: lines "flapId: 12" and
     * "moduleName: home" give flapId 12, flutterType is_flap and flapModule home.
     */
    private static Object[] parseFlapInfo(@NonNull String message) {
        Object[] result = new Object[2];
        String[] lines = message.split("\n");
        String flapModule = null;
        String flapId = null;
        String flapError = null;
        for (String line : lines) {
            if (flapModule == null) {
                if (line.startsWith("moduleName:")) {
                    flapModule = line.substring("moduleName:".length()).trim();
                }
            }
            if (flapId == null) {
                if (line.startsWith("flapId:")) {
                    flapId = line.substring("flapId:".length()).trim();
                }
            }
            if (flapError == null) {
                if (line.startsWith("caught_in:")) {
                    flapError = line.substring("caught_in:".length()).trim();
                }
            }
            if (!(flapModule == null || flapId == null || flapError == null)) {
                break;
            }
        }
        result[0] = flapError;
        if (flapId != null) {
            Map<String, String> flap = new HashMap<>();
            flap.put("flapId", flapId);
            flap.put("flutterType", "is_flap");
            if (flapModule != null) {
                flap.put("flapModule", flapModule);
            }
            result[1] = flap;
        }
        return result;
    }

    private String[] extractSummary() {
        String[] summary = new String[4];
        boolean isPlatformException = matchPlatformException(summary);
        // The stack is searched only if the PlatformException pattern did not fill the summary.
        if (!isPlatformException && !matchStack(summary)) {
            // Fall back to the (truncated) first line of the message
            String firstLine = message.split("\n")[0];
            // A 150-character first line is cut to its first 100 characters, and an empty one
            // becomes "Unknown error".
            if (firstLine.length() > 100) {
                firstLine = firstLine.substring(0, 100);
            }
            summary[0] = firstLine.isEmpty() ? "Unknown error" : firstLine;
            summary[1] = "Unknown method";
        }
        return summary;
    }

    private boolean matchStack(@NonNull String[] pair) {
        String mergedMessage = message + "\n" + stack;
        // Matches frame lines like "#3 _HomeState.build (package:app/home.dart:12:5)", capturing
        // the method text and the location in parentheses. Message and stack are searched
        // together, message first.
        Pattern trackRegex = Pattern.compile("^#\\d+\\s*(.+)\\s*\\((.+)\\)\\s*$", Pattern.MULTILINE);
        Matcher matcher = trackRegex.matcher(mergedMessage);
        String method = null;
        String combined = null;
        String pack = null;

        // Take the first frame, then stop at the first non-system frame
        while (matcher.find()) {
            String packPath = matcher.group(2);
            boolean isSystem = ExceptionMonitor.getInstance().isSystemFrame(packPath);
            if (method == null || !isSystem) {
                method = matcher.group(1);
                combined = String.format("%s (%s)", method, packPath);
                if (packPath.startsWith("package:")) {
                    pack = packPath.substring("package:".length()).split("/")[0];
                }
            }
            if (!isSystem) {
                break;
            }
        }
        if (combined != null) {
            pair[0] = combined;
            pair[1] = method;
            pair[2] = pack;
            return true;
        }
        return false;
    }

    private boolean matchPlatformException(String[] outPair) {
        // Applies only to errors from a method channel call: the message starts with
        // PlatformException( and the top frame is MethodChannel._invokeMethod.
        if (!message.startsWith("PlatformException(")) {
            return false;
        }
        String[] frames = stack.split("\n");
        String plainTopFrame = frames[0];
        if (!plainTopFrame.startsWith("#0")) {
            return false;
        }
        plainTopFrame = plainTopFrame.substring("#0".length()).trim();
        if (!plainTopFrame.startsWith("MethodChannel._invokeMethod")) {
            return false;
        }
        // Captures from name: to the word after method:, so "PlatformException(err, name: foo,
        // method: bar)" gives the summary "PlatformException(name: foo, method: bar)", and the
        // trimmed top frame becomes the method.
        Pattern compiledForm = Pattern.compile("^PlatformException\\([\\s\\S]*(name:.+method:\\s*\\w+)");
        Matcher errorMatcher = compiledForm.matcher(message);
        if (errorMatcher.find()) {
            String packRef = "flutter";
            String frameRef = "method channel";
            outPair[0] = String.format("PlatformException(%s)", errorMatcher.group(1));
            outPair[1] = plainTopFrame;
            outPair[2] = packRef;
            outPair[3] = frameRef;
            return true;
        }
        return false;
    }

    /**
     * Both getters read from extras and return null when no flap data was parsed.
     */
    @Nullable
    public String getFlapModule() {
        if (extras != null) {
            return extras.get("flapModule");
        }
        return null;
    }

    @Nullable
    public String getFlapId() {
        if (extras != null) {
            return extras.get("flapId");
        }
        return null;
    }
}
