/*
 * Map whose values are held through soft references, so the garbage collector may reclaim them
 * under memory pressure, after which they read as null.
 */
package com.st.ctb.urlimageviewhelper;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class SoftReferenceHashTable<K, V> {

	Hashtable<K, SoftReference<V>> mTable = new Hashtable<K, SoftReference<V>>();
	
	public V put(K k, V v) {
		SoftReference<V> ret = mTable.put(k, new SoftReference<V>(v));
		return ret == null ? null : ret.get();
	}
	
	public V get(K k) {
		SoftReference<V> val = mTable.get(k);
		if (val == null) {
			return null;
		} else {
			V ret = val.get();
			// A cleared reference is dropped from the table so later lookups miss directly.
			if (ret == null) {
				mTable.remove(k);
			}
			return ret;
		}
	}
	
	public V remove(K k) {
		SoftReference<V> v = mTable.remove(k);
		return v == null ? null : v.get();
	}
}
