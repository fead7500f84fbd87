/*
 * Calls to B and d from different threads are serialized on the lock field, so neither can run
 * while the other is inside the parent method. Inherited methods not overridden here take no lock.
 */
package app.util;

import androidx.appcompat.app.j_2;

/** Guards both parent operations with a single lock. */
public final class SynchronizedLruCache extends j_2 {

    public final Object lock = new Object();

    public SynchronizedLruCache(int size) {
        super(size);
    }

    @Override
    public final boolean B(Object key) {
        synchronized (lock) {
            return super.B(key);
        }
    }

    @Override
    public final Object d() {
        synchronized (lock) {
            return super.d();
        }
    }
}
