/*
 * Lower-priority consumer that collects events from its queue into a pending list and saves them
 * to the EventCache in batches instead of uploading them. A batch is saved once five events are
 * pending, or when a poll times out with anything pending. As a result, an idle queue flushes a
 * partial batch after about two seconds.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.cache.EventCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 正常优先级， 限制5条批量
 */
public class NormalEventProcessor extends BackgroundProcessor<CarrierEvent> {
	public static ChangeQuickRedirect changeQuickRedirect;
	private final static String TAG = "l";
	private EventCache cache;
	private List<CarrierEvent> pendingEvents;

	public NormalEventProcessor(@NonNull BoundedQueue<CarrierEvent> queue, @NonNull EventCache cache) {
		super("QCS-CarrierNormalProcessor", queue);
		if (PatchProxy.isSupport(new Object[] { queue, cache }, this, changeQuickRedirect, false, "15b62aeaae3ca38214a8ecc64a3ccdcd", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] { queue, cache }, this, changeQuickRedirect, false, "15b62aeaae3ca38214a8ecc64a3ccdcd");
			return;
		}
		this.pendingEvents = new ArrayList<CarrierEvent>();
		this.cache = cache;
	}

	@Override
	public void process(@Nullable CarrierEvent item) {
		if (PatchProxy.isSupport(new Object[] { item }, this, changeQuickRedirect, false, "f70e029c2e7c6ffe930d5ed79035033c", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[] { item }, this, changeQuickRedirect, false, "f70e029c2e7c6ffe930d5ed79035033c");
			return;
		}
		if (item != null) {
			this.pendingEvents.add(item);
		}
		// Example: four events followed by two idle seconds call save with those four. If save
		// throws, the list is kept, so each later event or timeout retries with every pending
		// event, and the list can grow past five.
		if ((item == null && this.pendingEvents.size() > 0) || this.pendingEvents.size() >= 5) {
			try {
				this.cache.save(this.pendingEvents);
				this.pendingEvents.clear();
			} catch (Exception e) {
				IoUtils.log(TAG, e.getLocalizedMessage());
			}
		}
	}
}
