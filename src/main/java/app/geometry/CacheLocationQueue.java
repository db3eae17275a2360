/*
 * Keeps a bounded FIFO of at most 500 row ids that mirrors the rows stored through IdWrapperDao.
 * The single instance loads all stored ids when it is built and deletes the rows above the limit.
 * After that, each saveLocation inserts a row and queues its id; when the queue is full, the row
 * at its head is evicted and deleted.
 */
package app.geometry;

import android.content.Context;

import com.tencent.map.geolocation.info.TxIdWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class CacheLocationQueue {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CacheLocationQueue INSTANCE;
    private static final int CACHE_SIZE = 500; //单例，数量500
    private LinkedBlockingQueue<TxIdWrapper> cacheQueue;
    
    private CacheLocationQueue(Context context) {
        OfflineDatabase.init(context);
        this.cacheQueue = new LinkedBlockingQueue<>(CACHE_SIZE);
        List<TxIdWrapper> all = IdWrapperDao.listAll(TxIdWrapper.class);
        this.trimCache(all);
    }
    
    private void trimCache(List<TxIdWrapper> all) {
        int size = all.size();
        if (size > CACHE_SIZE) {
            Iterator it = all.iterator();
            
            // Takes ids from the front of the list until 500 remain. The iterator is recreated
            // after each removal because removing through the list invalidates it. For example,
            // with 503 ids, three are removed and their rows deleted.
            for(; it.hasNext() && size - CACHE_SIZE > 0; --size) {
                TxIdWrapper dao = (TxIdWrapper)it.next();
                all.remove(dao);
                IdWrapperDao.deleteById(dao._id);
                it = all.iterator();
            }
        }
    
        this.cacheQueue.addAll(all);
    }
    
    public static CacheLocationQueue getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized(CacheLocationQueue.class) {
                if (INSTANCE == null) {
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    INSTANCE = new CacheLocationQueue(context); //context传入
                }
            }
        }
        return INSTANCE;
    }
    
    public synchronized LocationResult queryLocation(LocationQuery query) {
        return query == null ? null : IdWrapperDao.findLocation(query);
    }
    
    public synchronized boolean saveLocation(LocationQuery query, LocationResult location) {
        int id = IdWrapperDao.insertLocation(query, location);
        this.enqueue(new TxIdWrapper(id));
        return id != -1;
    }
    
    private void enqueue(TxIdWrapper cacheQuery) {
        boolean isOk = this.cacheQueue.offer(cacheQuery);
    
        // When the queue is full, the head is polled, its row is deleted, and the offer is retried
        // until it fits.
        while (!isOk) {
            TxIdWrapper wrapper = this.cacheQueue.poll();
            if (wrapper != null) {
                IdWrapperDao.deleteById(wrapper._id);
                isOk = this.cacheQueue.offer(cacheQuery);
            }
        }
    }
}
