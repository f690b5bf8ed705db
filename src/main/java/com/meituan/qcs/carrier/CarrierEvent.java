/*
 * Event record carried through the pipeline. Fields marked @Expose are written under their
 * @SerializedName keys by GsonProvider's Gson, while the unannotated flags steer routing and
 * handling and stay out of that JSON. Events sort by timestamp but compare equal and hash by tag
 * alone, so ordering and equality disagree: two events with the same timestamp and different tags
 * compare as 0 yet are unequal.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 采集事件模型
 */
public class CarrierEvent implements Comparable {

	public static ChangeQuickRedirect changeQuickRedirect;

	@SerializedName("type")
	@Expose
	public String type;

	@SerializedName("subType")
	@Expose
	public String subType;

	@SerializedName("timestamp")
	@Expose
	public long timestamp;

	/**
	 * EventDispatcher replaces this with the envelope string from JsonPayloadFormatter, so once
	 * serialized it appears as an escaped JSON string nested inside the event.
	 */
	@SerializedName("info")
	@Expose
	public String info;

	@SerializedName("session")
	@Expose
	public String session;

	@SerializedName("uid")
	@Expose
	public String uid;

	@SerializedName("sequenceId")
	@Expose
	public long sequenceId;

	@SerializedName("tag")
	@Expose
	public String tag;

	// 是否实时发送，默认最高优先级
	public boolean realtime;
	// 是否已上传
	public boolean flushed;

	/**
	 * When true, JsonPayloadFormatter takes its type 1 branch and passes info through d.a before
	 * storing it.
	 */
	public boolean encrypted;
	// 客户端会话、首次上传、仅异步上传、已缓存：CarrierLogger 与 Carrier 写入
	public String clientSessionId;
	public boolean firstUploadOnly;
	public boolean asyncUploadOnly;
	public boolean cached;

	public CarrierEvent() { //默认为false
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "005d72fc09e92bd768b823fe2b4fa062", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "005d72fc09e92bd768b823fe2b4fa062");
			return;
		}
		this.flushed = false;
		this.encrypted = false;
	}

	/**
	 * 按照时间戳进行比较
	 */
	public int compareTo(@NonNull Object o) {
		// Throws ClassCastException for any argument that is not a CarrierEvent, since the raw
		// Comparable accepts any Object.
		return compareTimestamp((CarrierEvent) o);
	}

	public int compareTimestamp(@NonNull CarrierEvent event) {
		if (PatchProxy.isSupport(new Object[] { event }, this, changeQuickRedirect, false, "10aaff552229d6cf6f07c897bfd5e8c9", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] { event }, this, changeQuickRedirect, false, "10aaff552229d6cf6f07c897bfd5e8c9"))
					.intValue();
		}
		// 直接相减转int在时间戳相差较大时会溢出
		return this.timestamp < event.timestamp ? -1 : (this.timestamp == event.timestamp ? 0 : 1);
	}

	public boolean equals(Object o) {
		if (PatchProxy.isSupport(new Object[] { o }, this, changeQuickRedirect, false, "d9f2702c783c5fdffbcac4f9f72b2e3f", 4611686018427387904L)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] { o }, this, changeQuickRedirect, false, "d9f2702c783c5fdffbcac4f9f72b2e3f"))
					.booleanValue();
		}
		boolean z = true;
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		CarrierEvent carrierEvent = (CarrierEvent) o;
		// Tagged events are equal when their tags match. Two untagged events are equal to each
		// other and to no tagged event, which matches hashCode returning 0 for a null tag.
		if (this.tag != null) {
			return this.tag.equals(carrierEvent.tag);
		}
		if (carrierEvent.tag != null) {
			z = false;
		}
		return z;
	}

	public int hashCode() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe36ed23773c4962c861ca0e02d14ed1", 4611686018427387904L)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe36ed23773c4962c861ca0e02d14ed1")).intValue();
		}
		return this.tag != null ? this.tag.hashCode() : 0;
	}
}
