package com.dianping.dataservice.cache;

import com.dianping.dataservice.cache.impl.CacheRecord;

/**
 * Record store behind CacheService. CacheService reads a negative entrySize as "no record" and an
 * insert result above 0 as a successful overwrite.
 */
public interface CacheStore {
	/**
	 * 获取 key 的大小
	 */
	public long entrySize(String key);

	/**
	 * 清除所有
	 */
	public void clear();

	/**
	 * 移除 key 的缓存记录
	 */
	public boolean removeEntry(String key);

	/**
	 * 插入二进制
	 */
	public int insert(String key, byte[] data, long ttl, String bytes);

	/**
	 * 根据 key 查询缓存记录
	 */
	public CacheRecord getRecord(String key);

	/**
	 * 生成缓存记录
	 */
	public boolean put(String key, byte[] data, long ttl, String name);

	/**
	 * 判断是否有效
	 */
	public boolean isEntryValid(String key, long ttlms);

	/**
	 * 按记录 id 移除缓存
	 */
	public int evictBytes(long n);

	/**
	 * 获取位置 n 处记录的 id
	 */
	public long keyIdAt(int n);

	/**
	 * 获取缓存记录数
	 */
	public int count();
}
