/*
 * Turns an RxJava Observable of items into an Observable of Indexed pairs, each holding an item
 * and its zero-based position. apply zips the source with NaturalNumbers, an endless Iterable of
 * longs, and wraps each pair in Indexed. MapWithIndex and NaturalNumbers are each a shared
 * singleton reached through a holder class. The running count lives only in each iterator, so the
 * shared objects carry no per-stream state.
 */
package com.meituan.sankuai.navisdk_playback.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.util.Iterator;

public final class MapWithIndex<T> implements ObservableTransformer<T, MapWithIndex.Indexed<T>>{
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Override
	@NonNull
	public ObservableSource<Indexed<T>> apply(@io.reactivex.annotations.NonNull Observable<T> source) {
		// When PatchProxy.isSupport reports a redirect for this method, the dispatched result is
		// returned and the body below is skipped; the same guard precedes the other guarded bodies
		// in these files.
		if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "5b52d1c7049c16586fc3bfdc92addab2", 4611686018427387904L)) { return (ObservableSource<Indexed<T>>) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "5b52d1c7049c16586fc3bfdc92addab2"); }

		// zipWith asks NaturalNumbers for a new iterator on each subscription, so every subscriber
		// counts from 0. That iterator never runs out, so the output completes or errors when the
		// source does; a source emitting "a", "b" yields 0->a, then 1->b.
		return source.zipWith(NaturalNumbers.instance(), new BiFunction<T, Long, Indexed<T>>() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@NonNull
			@Override
			public Indexed<T> apply(@NonNull T t, @NonNull Long next) throws Exception {
				if (PatchProxy.isSupport(new Object[]{t, next}, this, changeQuickRedirect, false, "a991f4fab22ede1c7ef0d0bc17c941ea", 4611686018427387904L)) { return (Indexed) PatchProxy.accessDispatch(new Object[]{t, next}, this, changeQuickRedirect, false, "a991f4fab22ede1c7ef0d0bc17c941ea"); }

				// The constructor takes the item first and the index second, the reverse of how
				// toString prints them.
				return new Indexed<T>(t, next);
			}
		});
	}

	public static final class NaturalNumbers implements Iterable<Long> {
		public static ChangeQuickRedirect changeQuickRedirect;
		
		private static class Holder {
			public static ChangeQuickRedirect changeQuickRedirect;
			public static final NaturalNumbers INSTANCE = new NaturalNumbers();
		}

		
		public static NaturalNumbers instance() {
			// The JVM initializes Holder on the first call, so the single NaturalNumbers instance
			// is created lazily and only once.
			return Holder.INSTANCE;
		}

		/* (non-Javadoc)
		 * @see java.lang.Iterable#iterator()
		 */
		@Override
		public Iterator<Long> iterator() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "56f4ff6383c31017db2c8721953708a8", 4611686018427387904L)) { return (Iterator<Long>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "56f4ff6383c31017db2c8721953708a8"); }

			return new Iterator<Long>() {
				public static ChangeQuickRedirect changeQuickRedirect;
				private long counter = 0;

				/* (non-Javadoc)
				 * @see java.util.Iterator#hasNext()
				 */
				@Override
				public boolean hasNext() {
					// Never exhausted; the zip stops pulling when the source ends.
					return true;
				}

				/* (non-Javadoc)
				 * @see java.util.Iterator#next()
				 */
				@Override
				public Long next() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "00fd20f5fd95f6026d3be5a9181818fc", 4611686018427387904L)) { return (Long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "00fd20f5fd95f6026d3be5a9181818fc"); }

					// Post-increment returns the current value before raising it, so calls yield
					// 0, 1, 2 and so on.
					return counter++;
				}

				/* (non-Javadoc)
				 * @see java.util.Iterator#remove()
				 */
				@Override
				public void remove() {
					if (!PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "791eced6632de52e686db6bcc50dc613", 4611686018427387904L)) {
						// Unless a redirect handles it, removal throws, since the numbers have no
						// backing collection.
						throw new RuntimeException("not supported");					}
					PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "791eced6632de52e686db6bcc50dc613");
				}
			};
		}

	}

	/**
	 * Fields are set only in the constructor and have no setters, so a pair does not change after
	 * creation.
	 */
	public static class Indexed<T> {
		public static ChangeQuickRedirect changeQuickRedirect;
		private long index;

		private T value;

		public Indexed(T value, long index) {
			if (PatchProxy.isSupport(new Object[]{value, index}, this, changeQuickRedirect, false, "ad872da432b19bdf5c1d5ebc83697f5c", 4611686018427387904L)) { PatchProxy.accessDispatch(new Object[]{value, index}, this, changeQuickRedirect, false, "ad872da432b19bdf5c1d5ebc83697f5c"); return; }

			this.index = index;
			this.value = value;
		}

		public long index() {
			return index;
		}

		public T value() {
			return value;
		}

		@Override
		public String toString() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fe4c1116127c7084e169995930fd071f", 4611686018427387904L)) { return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fe4c1116127c7084e169995930fd071f"); }

			// An item "foo" at position 3 renders as 3->foo.
			return index + "->" + value;
		}
	}
	
	private static class Holder {
		public static ChangeQuickRedirect changeQuickRedirect;
		public static final MapWithIndex<?> INSTANCE = new MapWithIndex<>();
	}

	@SuppressWarnings("unchecked")
	public static <T> MapWithIndex<T> instance() {
		// One raw instance serves every T; the unchecked cast works because MapWithIndex keeps no
		// fields of type T.
		return (MapWithIndex<T>) Holder.INSTANCE;
	}
}
