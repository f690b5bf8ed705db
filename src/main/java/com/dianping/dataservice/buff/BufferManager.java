package com.dianping.dataservice.buff;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 保存上一次请求结果的 buffer, buffer 的设置和清除由调用方手动完成.
 *
 */
public class BufferManager {
	/**
	 * When PatchProxy reports support for a call through patchRedirect, it handles the call and
	 * the body below is skipped.
	 */
	public static ChangeQuickRedirect patchRedirect;
	
	/**
	 * Single shared slot. setBuffer replaces any earlier value, and it stays until clearBuffer
	 * runs.
	 */
	private BufferedData buffer;

	/**
	 * 构造函数
	 */
	private BufferManager() {

	}

	/**
	 * 获取单例对象
	 * 
	 * @return BufferManager 对象实例
	 */
	public static BufferManager getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "fdfdbb419de87f6d1610ad78b19c9736", 4611686018427387904L)) {
			return (BufferManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect,true, "fdfdbb419de87f6d1610ad78b19c9736");
		}
		// The holder class creates INSTANCE on first use, so every caller gets the same object.
		return InstanceHolder.getInstance();
	}

	/**
	 * 设置 buffer
	 * 
	 * @param buffer 新的 buffer
	 */
	public void setBuffer(@NonNull BufferedData buffer) {
		this.buffer = buffer;
	}

	/**
	 * 清除 buffer
	 */
	public void clearBuffer() {
		// After this, getBuffer returns null until the next setBuffer.
		buffer = null;
	}

	/**
	 * 返回当前 buffer, 未设置时为 null.
	 * 
	 * @return 当前 buffer
	 */
	@Nullable
	public BufferedData getBuffer() {
		return buffer;
	}

	/**
	 * 单例持有者
	 *
	 */
	private static final class InstanceHolder {
		public static ChangeQuickRedirect patchRedirect;
		
		private static final BufferManager INSTANCE = new BufferManager();

		public InstanceHolder() {

		}

		/**
		 * 单例 实例
		 *
		 * @return BufferManager 对象
		 */
		public static BufferManager getInstance() {
			return INSTANCE;
		}
	}
}
