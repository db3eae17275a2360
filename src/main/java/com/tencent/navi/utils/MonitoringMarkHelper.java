/*
 * Shows monitoring devices as clickable map markers, keyed by device number. It highlights the
 * most recently tapped one. addMarkToMap clears existing markers and registers the marker-click
 * handler. setMarkers then reconciles the markers with each new device list: it drops devices that
 * are gone and adds new ones. The click handler reads the same key-to-marker map that setMarkers
 * edits, and it swaps icons between the previous and current selection. It reports the device
 * number to the OnMarkClickListener.
 */
package com.tencent.navi.utils;

import com.tencent.navi.R;
import com.tencent.navi.entity.MonitoringInfo;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonitoringMarkHelper {

    // 设备编号 -> 地图 Marker
    private Map<String, Marker> mMarkWindowMap;

    /**
     * The marker last highlighted by a click. A second tap on it reports the click again without
     * changing icons.
     */
    private Marker mLastMark;

    private OnMarkClickListener mOnMarkClickListener;

    public MonitoringMarkHelper() {
        mMarkWindowMap = new HashMap<>();
    }


    /**
     * 添加marker
     */
    public void addMarkToMap(final TencentMap mTencentMap) {

        if (mMarkWindowMap == null) {
            mMarkWindowMap = new HashMap<>();
        }

        // 移除原有的所有marker
        if (mMarkWindowMap.size() > 0) {
            Collection<Marker> values = mMarkWindowMap.values();
            for (Marker value : values) {
                value.remove();
            }
            mMarkWindowMap.clear();
        }

        if (mTencentMap == null) {
            return;
        }

        // The handler is registered on the map, so it receives clicks on any marker. A marker not
        // stored in mMarkWindowMap is still highlighted, but it is reported with a null key.
        mTencentMap.setOnMarkerClickListener(clickMarker -> {
            String key = null;

            // 找到key
            Set<Map.Entry<String, Marker>> entries = mMarkWindowMap.entrySet();
            Iterator<Map.Entry<String, Marker>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Marker> next = iterator.next();
                // Markers are matched by reference, which is why the lookup scans the entries
                // instead of using a reverse map.
                if (next.getValue() == clickMarker) {
                    key = next.getKey();
                    break;
                }

            }
            // 判断是不是上次点击的marker
            if (clickMarker == mLastMark) {
                // 相等则不变化icon
                if (mOnMarkClickListener != null) {
                    mOnMarkClickListener.markClick(key, clickMarker);
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }

            if (mLastMark != null) {
                mLastMark.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.navigator_ic_monitoring_normal));
            }

            // Each selection costs two descriptor lookups: the previous marker goes back to the
            // normal icon, and the tapped one gets the selected icon.
            clickMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.navigator_ic_monitoring_selected));

            // 回调marker
            if (mOnMarkClickListener != null) {
                mOnMarkClickListener.markClick(key, clickMarker);
            }

            // 记录上次点击的marker
            mLastMark = clickMarker;

            return true;
        });

    }


    /**
     * 设置marker
     */
    public void setMarkers(final TencentMap map, List<MonitoringInfo> result) {

        if (map == null) {
            return;
        }
        // An empty or null list clears every device marker. Because the method returns right
        // after, no stale device stays on the map.
        if (result == null || result.size() <= 0) {
            NavigatorLog.e("没有监控数据");
            removeAllMarker();
            return;
        }

        NavigatorLog.e("返回了监控数据");

        // 查询新数据中的deviceNo，与地图上的不同，则移除map中上的marker，和mMarkWindowMap中的
        Iterator<Map.Entry<String, Marker>> iterator = mMarkWindowMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator.next();

            // Linear search over the result for each entry gives n·m comparisons. The keys are
            // compared with equals, so a null device number in the list never matches.
            Boolean isCon = false;
            for (MonitoringInfo info : result) {
                if (entry.getKey().equals(info.getDeviceNo())) {
                    isCon = true;
                    break;
                }
            }

            if (!isCon) {
                Marker value = entry.getValue();
                value.remove();
                // Removing through the iterator is required while iterating entrySet. Calling
                // mMarkWindowMap.remove here would make the next iterator step throw
                // ConcurrentModificationException.
                iterator.remove();
            }
        }


        for (MonitoringInfo info : result) {

            // containsKey also guards against duplicate device numbers within one list: only the
            // first occurrence gets a marker.
            if (!mMarkWindowMap.containsKey(info.getDeviceNo())) {
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.navigator_ic_monitoring_normal);
                // Latitude and longitude arrive as strings and are parsed here. A non-numeric
                // value throws NumberFormatException partway through the loop, leaving earlier
                // devices added.
                Marker marker = map.addMarker(new MarkerOptions(
                        new LatLng(Double.parseDouble(info.getLat()), Double.parseDouble(info.getLon())))
                        .anchor(1f, 1f)
                        .icon(descriptor)
                        .flat(true)
                        .infoWindowEnable(false)

                );

                // The marker is stored before it is made clickable, so the click handler can
                // always resolve its device number.
                mMarkWindowMap.put(info.getDeviceNo(), marker);

                // 可点击
                marker.setClickable(true);
            }

        }

    }


    /**
     * 是否显示
     */
    public void setVisible(boolean isVis) {
        // Skips work when no device is shown.
        if (mMarkWindowMap == null || mMarkWindowMap.size() == 0) {
            return;
        }
        Collection<Marker> values = mMarkWindowMap.values();
        for (Marker value : values) {
            if (value != null) {
                value.setVisible(isVis);
            }
        }
    }


    /**
     * 移除所有 marker
     */
    public void removeAllMarker() {
        if (mMarkWindowMap == null) return;
        Collection<Marker> values = mMarkWindowMap.values();
        for (Marker value : values) {
            value.remove();
        }
        mMarkWindowMap.clear();
    }

    public void setOnMarkClickListener(OnMarkClickListener onMarkClickListener) {
        this.mOnMarkClickListener = onMarkClickListener;
    }

    public interface OnMarkClickListener {
        void markClick(String key, Marker clickMarker);
    }

}
