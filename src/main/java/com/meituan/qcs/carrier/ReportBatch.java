/*
 * Gson model for one upload request: device, app and session descriptors plus a list of events.
 * Every field carries @Expose, so GsonProvider's Gson writes them all.
 */
package com.meituan.qcs.carrier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 采集数据的批量上报模型
 */
public class ReportBatch {

	public static ChangeQuickRedirect changeQuickRedirect;

	@SerializedName("category")
	@Expose
	public String category;

	@SerializedName("app")
	@Expose
	public String app;

	@SerializedName("sdkVersion")
	@Expose
	public String sdkVersion;

	@SerializedName("os")
	@Expose
	public String os;

	@SerializedName("osVersion")
	@Expose
	public String osVersion;

	@SerializedName("deviceModel")
	@Expose
	public String deviceModel;

	@SerializedName("deviceProvider")
	@Expose
	public String deviceProvider;

	@SerializedName("deviceId")
	@Expose
	public String deviceId;

	@SerializedName("session")
	@Expose
	public String session;

	@SerializedName("appVersionName")
	@Expose
	public String appVersionName;

	@SerializedName("appVersionCode")
	@Expose
	public int appVersionCode;

	@SerializedName("channel")
	@Expose
	public String channel;

	@SerializedName("md5")
	@Expose
	public String md5;

	@SerializedName("events")
	@Expose
	public List<CarrierEvent> events;

	@SerializedName("reportTime")
	@Expose
	public long reportTime;
}
