/*
 * Carries an upload failure as one of four int codes, an optional message and an optional SDK
 * ErrorWrapper; MssManager emits instances through onNext instead of throwing them.
 */
package qcs.safety.android.scene.detect.base.mss;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.meituan.android.mss.net.error.ErrorWrapper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MssException extends Throwable {
	public static final int FILE_NOT_EXIST = 1;
	public static final int S3_PATH_EMPTY = 2;
	public static final int POOR_NETWORK = 3;
	public static final int S3_ERROR = 4;

	/**
	 * SOURCE retention keeps the IntDef check to lint and the compiler, so at run time the code is
	 * a plain int.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({FILE_NOT_EXIST, S3_PATH_EMPTY, POOR_NETWORK, S3_ERROR})
	public @interface MssCode {
	}

	private int code;
	private String message;
	private ErrorWrapper mssError;

	public MssException(@MssCode int code, @Nullable String message) {
		this(code, message, null);
	}

	public MssException(@MssCode int code, @Nullable String message, @Nullable ErrorWrapper error) {
		this.code = code;
		this.message = message;
		this.mssError = error;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		// Returns the message given to the constructor, which may be null.
		return message;
	}

	public ErrorWrapper getMssError() {
		return mssError;
	}
}
