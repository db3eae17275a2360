/*
 * Singleton that fetches the intersection list through MessageCenterHttpSource, caches it, and
 * answers RSU id lookups from that cache. Fence setup calls the fetch and the geofence receiver
 * calls the lookup, so lookups find entries only after a fetch has succeeded or the list was set
 * directly.
 */
package com.tencent.navi.fence;

import com.tencent.navi.base.BaseException;
import com.tencent.navi.base.IBaseListener;
import com.tencent.navi.network.MessageCenterHttpSource;

import java.util.List;

public class NavigationRuSiteManager {

    private NavigationRuSiteManager() {
    }

    private static class SingletonInstance {
        private static NavigationRuSiteManager INSTANCE = new NavigationRuSiteManager();
    }

    public static NavigationRuSiteManager getInstance() {
        return NavigationRuSiteManager.SingletonInstance.INSTANCE;
    }

    private List<IntersectionLocationEntity> mIntersectionLocationEntities = null;

    private boolean isLocal = false;

    public void getIntersectionLocationEntities(IBaseListener<List<IntersectionLocationEntity>> listener) {
        MessageCenterHttpSource.getNavigationRusSiteList(new IBaseListener<List<IntersectionLocationEntity>>() {
            @Override
            public void onSuccess(List<IntersectionLocationEntity> intersectionLocationEntities) {
                // The cache is replaced before the listener runs, so lookups made from inside the
                // listener already see the new list.
                mIntersectionLocationEntities = intersectionLocationEntities;
                listener.onSuccess(intersectionLocationEntities);
            }

            // Errors are swallowed: the caller's listener gets neither callback, and the old cache
            // stays.
            @Override
            public void onError(BaseException e) {

            }
        });
    }

    public IntersectionLocationEntity findIntersectionLocationByRSUID(String rsuid) {
        // Before the first successful fetch there is no list, so every id resolves to null.
        if (mIntersectionLocationEntities == null) {
            return null;
        }
        for (IntersectionLocationEntity intersectionLocationEntity : mIntersectionLocationEntities) {
            if (intersectionLocationEntity.getRsuid().equals(rsuid)) {
                return intersectionLocationEntity;
            }
        }
        return null;
    }

    public void setIntersectionLocationEntities(List<IntersectionLocationEntity> intersectionLocationEntities) {
        this.mIntersectionLocationEntities = intersectionLocationEntities;
    }
}
