/*
 * Builds ffmpeg argument arrays for transcoding, overlaying, trimming, concatenating and frame
 * extraction, passes each one to FFmpegBridge.runCommand, and returns the boolean it gives back.
 * loadSoFiles checks a directory for seven native libraries and calls ShareLibUtils.installLibs
 * when any of them is absent. Concatenation runs in steps: each input is rewritten to an MPEG
 * file, the two files are joined with ffmpeg's concat demuxer, and the joined file is rewritten to
 * MP4. The intermediate files tmp1.mpg, tmp2.mpg, tmp3.mpg and list.txt are placed beside the
 * output file and deleted before use. Every command array starts with the literal "ffmpeg" as its
 * first element.
 */
package com.dianping.video.ffmpeg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.video.model.EncodeConfig;
import com.dianping.video.util.ShareLibUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FFmpegManager {

    private static final String TAG = "FFmpegManager";

    /**
     * Returns false when outPath does not exist. Returns true without further work when all seven
     * .so files are already there, and otherwise returns the result of installLibs. Only the
     * presence of each file is checked, not its contents.
     */
    public boolean loadSoFiles(Context context, String outPath) {
        Log.d(TAG, "try to load so files");
        boolean loadsInSDK = true;

        File loadsInSDKPath = new File(outPath);
        if (!loadsInSDKPath.exists()) {
            return false;
        }

        File loadsInSDK1 = new File(outPath + File.separator + "libavutil.so");
        File loadsInSDK2 = new File(outPath + File.separator + "libavcodec.so");
        File loadsInSDK3 = new File(outPath + File.separator + "libswresample.so");
        File loadsInSDK4 = new File(outPath + File.separator + "libswscale.so");
        File loadsInSDK5 = new File(outPath + File.separator + "libavformat.so");
        File loadsInSDK6 = new File(outPath + File.separator + "libavfilter.so");
        File loadsInSDK7 = new File(outPath + File.separator + "libffmpegtool.so");

        // A single missing library is enough to run installLibs for the whole directory.
        if (!loadsInSDK1.exists()
            || !loadsInSDK2.exists()
            || !loadsInSDK3.exists()
            || !loadsInSDK4.exists()
            || !loadsInSDK5.exists()
            || !loadsInSDK6.exists()
            || !loadsInSDK7.exists()) {
            ShareLibUtils shareLibUtils = new ShareLibUtils();
            loadsInSDK = shareLibUtils.installLibs(context, outPath);
        }

        Log.d(TAG, "load so file result:" + loadsInSDK);
        return loadsInSDK;
    }

    /**
     * configrate is multiplied by 1024 to give the -b value, so 800 becomes "819200". Output is
     * baseline H.264 with AAC audio at 26 fps, CRF 28 and the ultrafast preset, scaled to width x
     * height.
     */
    public boolean transcode(String input, String output, int width, int height, int configrate) {
        String[] commands = new String[]{
                "ffmpeg",
                "-i", input,
                "-c:v", "libx264",
                "-c:a", "libfdk_aac",
                "-profile:v", "baseline",
                "-preset", "ultrafast",   // ultrafast, supePerfast, faster, Medium
                "-r", "26",
                "-s", width + "x" + height,
                "-crf", "28",
                "-f", "mp4",
                "-b", "" + configrate * 1024,
                output
        };

        return FFmpegBridge.runCommand(commands);
    }

    /**
     * Returns false when video or output is empty or when video does not exist. The overlap path
     * is not checked. Any existing output file is deleted first because this argument list has no
     * -y.
     */
    public boolean overlayVideo(String video, String overlap, String output, EncodeConfig config) {
        if (TextUtils.isEmpty(video) ||
                TextUtils.isEmpty(output) ||
                !new File(video).exists()) {
            return false;
        }

        File outputFile = new File(output);
        if (outputFile.exists()) {
            outputFile.delete();
        }

        List<String> commands = new ArrayList<String>();
        commands.add("ffmpeg");
        commands.add("-i");
        commands.add(video);
        commands.add("-i");
        commands.add(overlap);
        commands.add("-filter_complex");
        int startx = 0, starty = 0;
        // The overlay filter places the second input at x:y on the first. The config's start time
        // becomes x and its end time becomes y, and a value of 0 or below leaves that coordinate
        // at 0, so start 10 and end 0 give "overlay=10:0".
        if (config != null) {
            if (config.getStartTime() > 0) {
                startx = config.getStartTime();
            }
            if (config.getEndTime() > 0) {
                starty = config.getEndTime();
            }
        }
        commands.add("overlay=" + startx + ":" + starty);
        commands.add("-c:v");
        commands.add("libx264");
        commands.add("-c:a");
        commands.add("libfdk_aac");
        commands.add("-profile:v");
        commands.add("baseline");
        commands.add("-preset");
        // When config supplies a positive or non-empty value, getPath sets the preset, getType the
        // CRF and getWidth the -r frame rate. Otherwise the defaults ultrafast, 28 and 20 are
        // used.
        if (config == null || TextUtils.isEmpty(config.getPath())) {
            commands.add("ultrafast");
        } else {
            commands.add(config.getPath());
        }
        commands.add("-crf");
        if (config == null || config.getType() <= 0) {
            commands.add("28");
        } else {
            commands.add("" + config.getType());
        }
        commands.add("-r");
        if (config == null || config.getWidth() <= 0) {
            commands.add("20");
        } else {
            commands.add("" + config.getWidth());
        }
        commands.add("-f"); //输出格式化方式使用的ffmpeg命令
        commands.add("mp4");
        commands.add(output);

        // toArray allocates a new array of the list's size because the one-element seed array is
        // too small.
        return FFmpegBridge.runCommand(commands.toArray(new String[]{""}));
    }

    /**
     * The times are passed as plain integers, which ffmpeg reads as seconds, so 3 and 10 keep the
     * span from 3 s to 10 s. -c copy avoids re-encoding, and -y lets ffmpeg overwrite dest.
     */
    public boolean cutVideo(String src, String dest, int starttime, int endtime) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(src) || !new File(src).exists()) {
            return false;
        }

        String[] commands = new String[]{
                "ffmpeg",
                "-i", src,
                "-ss", "" + starttime,
                "-c", "copy",
                "-to", "" + endtime,
                "-y",
                dest
        };
        return FFmpegBridge.runCommand(commands);
    }

    /**
     * Delegates directly to concatViaTransportStream. Each input is re-muxed to MPEG before
     * joining, so the two inputs need not share a container.
     */
    public boolean concatDiffFormatVideo(String videoPath1, String videoPath2, String outpath) throws IOException {

        Log.d(TAG, "concatDiffFormatVideo");

        return concatViaTransportStream(videoPath1, videoPath2, outpath);
    }

    /**
     * Returns false for any empty path or when either input is missing. Throws IOException if a
     * canonical path cannot be resolved.
     */
    public boolean concatViaTransportStream(String videoPath1, String videoPath2, String outpath) throws
            IOException {
        if (TextUtils.isEmpty(videoPath1) ||
                TextUtils.isEmpty(videoPath2) ||
                TextUtils.isEmpty(outpath)) {
            return false;
        }

        if (!new File(videoPath1).exists() || !new File(videoPath2).exists()) {
            return false;
        }

        File outputFile = new File(outpath);
        if (outputFile.exists()) {
            outputFile.delete();
        }

        // The temporary files are placed in the output's parent directory. If outpath has no
        // parent, File(null, name) resolves them against the working directory.
        File parent = outputFile.getParentFile();
        File tmp1 = new File(parent, "tmp1.mpg");
        File tmp2 = new File(parent, "tmp2.mpg");
        File tmp3 = new File(parent, "tmp3.mpg");
        if (tmp1.exists()) {
            tmp1.delete();
        }
        if (tmp2.exists()) {
            tmp2.delete();
        }
        if (tmp3.exists()) {
            tmp3.delete();
        }

        // Each step is timed and its duration in milliseconds is logged at error level.
        long start = System.currentTimeMillis();
        // The results of the two conversions and of the join are not checked; only the result of
        // the final convertToMp4 is returned.
        convertToMpeg(videoPath1, tmp1.getCanonicalPath());
        Log.e(TAG, "convert the first mp4 file to ts file : " + (System.currentTimeMillis() - start));
        System.gc();

        start = System.currentTimeMillis();
        convertToMpeg(videoPath2, tmp2.getCanonicalPath());
        Log.e(TAG, "convert the second mp4 file to ts file : " + (System.currentTimeMillis() - start));
        System.gc();


        start = System.currentTimeMillis();
        concatWithConcatDemuxer(tmp1.getCanonicalPath(), tmp2.getCanonicalPath(),
                tmp3.getCanonicalPath());
        long end = System.currentTimeMillis();
        System.gc();

        Log.e(TAG, "concat first and second mp4 file to ts file : " + (end - start));

        start = System.currentTimeMillis();
        boolean success = convertToMp4(tmp3.getCanonicalPath(), outpath);
        end = System.currentTimeMillis();
        System.gc();

        Log.e(TAG, "concat the temp mpeg file to mp4 : " + (end - start));

        // Reached only when no exception was thrown earlier; an IOException from the join or from
        // getCanonicalPath propagates and skips this deletion.
        tmp1.delete();
        tmp2.delete();
        tmp3.delete();

        return success;
    }

    public boolean concatWithConcatDemuxer(String videoPath1, String videoPath2, String outPath) throws
            IOException {
        File outputFile = new File(outPath);
        if (outputFile.exists()) {
            outputFile.delete();
        }


        StringBuilder builder = new StringBuilder();
        builder.append("file '").append(videoPath1).append("'\r\n");
        builder.append("file '").append(videoPath2).append("'\r\n");
        // deleteCharAt drops only the final '\n', so the last line of the list still ends with
        // '\r'.
        builder.deleteCharAt(builder.length() - 1);  // remove last return mark

        File outPutParentDir = outputFile.getParentFile();
        File txt = new File(outPutParentDir, "list.txt");

        if (txt.exists()) {
            txt.delete();
        }

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(txt);
            // getBytes encodes with the platform default charset. The finally block closes the
            // stream even if write throws.
            fos.write(builder.toString().getBytes());
        } finally {
            if (fos != null) {
                fos.close();
            }
        }


        // -safe 0 lets the concat demuxer accept the absolute canonical paths written in list.txt.
        // -c copy joins the packets without re-encoding, and -y overwrites the target.
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-f",
                "concat",
                "-safe",
                "0",
                "-i", txt.getCanonicalPath(),
                "-c", "copy",
                outputFile.getCanonicalPath()
        };

        boolean success = FFmpegBridge.runCommand(commands);

        return success;
    }

    /**
     * -f mpeg forces the MPEG muxer whatever tsPath's extension is, using ffmpeg's default
     * encoders for that format. -y overwrites tsPath.
     */
    public boolean convertToMpeg(String mp4Path, String tsPath) {
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i", mp4Path,
                "-f", "mpeg",
                tsPath
        };


        return FFmpegBridge.runCommand(commands);
    }

    /**
     * Re-muxes the joined MPEG file into MP4 with the mp4 muxer's default encoders, overwriting
     * mp4Path.
     */
    public boolean convertToMp4(String mpegPath, String mp4Path) {
        String[] commands = new String[]{
                "ffmpeg",
                "-y",
                "-i", mpegPath,
                "-f", "mp4",
                mp4Path
        };

        return FFmpegBridge.runCommand(commands);
    }

    /**
     * -vframes 1 stops after a single video frame. ffmpeg picks the image format from output's
     * extension.
     */
    public boolean extractFrame(String input, String output){
        String[] commands = new String[]{
                "ffmpeg",
                "-i", input,
                "-vframes", "1",
                output
        };
        return FFmpegBridge.runCommand(commands);
    }
}
