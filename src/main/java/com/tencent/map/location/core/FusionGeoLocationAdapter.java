/*
 * Singleton adapter that keeps a list of location observers and drives the base class's location
 * service from it. Adding an observer starts the service when the count of active entries reaches
 * one. Removing one stops the service when no active entry is left. Entries are either plain
 * observers or ObserverHolder wrappers carrying a non-default interval. Each dispatch method
 * copies the list under observersLock and then calls observers outside the lock, choosing
 * callbacks by runtime type.
 */
package com.tencent.map.location.core;

import android.content.Context;

import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.fusionlocation.observer.TencentGeoLocationObserver;
import com.tencent.map.location.api.GeoLocationObserver;
import com.tencent.navi.surport.logutil.TLog;
import com.tencent.pangu.mapbase.common.MatchLocationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class FusionGeoLocationAdapter extends BaseAdapterProtocol {

  private static volatile FusionGeoLocationAdapter sInstance;
  private final List<Observer> observers = new ArrayList<>();
  /**
   * Used only as the monitor guarding every access to observers.
   */
  private final byte[] observersLock = new byte[0];
  /**
   * Stays -1 until onStartNav runs while a location service exists.
   */
  private long geoLocationHandler = -1;

  private FusionGeoLocationAdapter(Context context) {
    super(context);
  }

  /**
   * Counts CompatObserver entries that report inactive. Every shown caller already holds
   * observersLock.
   */
  private int countInactiveObservers() {
    int count = 0;
    for (Observer observer : observers) {
      if ((observer instanceof CompatObserver) && !((CompatObserver) observer).isActive()) {
        ++count;
      }
    }
    return count;
  }

  /**
   * Only drops the reference, so nothing is stopped here, and the next getInstance builds a fresh
   * adapter.
   */
  public static void destroyAdapter() {
    TLog.i("FusionGeoAdapter", 1, "destroyAdapter");
    if (sInstance != null) {
      sInstance = null;
    }
  }

  public static FusionGeoLocationAdapter getInstance(Context context) {
    TLog.i("FusionGeoAdapter", 1, "getInstance");
    if (sInstance == null) {
      synchronized (FusionGeoLocationAdapter.class) {
        if (sInstance == null) {
          sInstance = new FusionGeoLocationAdapter(context);
        }
      }
    }
    return sInstance;
  }

  /**
   * The type argument is ignored.
   */
  public static FusionGeoLocationAdapter getInstance(Context context, int type) {
    return getInstance(context);
  }

  public static void setMockGpsEnable(Boolean enable) {
    TLog.i("FusionGeoAdapter", 1, "setMockGps:" + enable);
    TencentLocationAdapter.setMockGpsEnable(enable);
  }

  @Override
  public void addLocationObserver(GeoLocationObserver observer, int intervalMS) {
    synchronized (observersLock) {
      if (observer == null) {
        return;
      }
      // Compares both direct entries and wrapped observers, so the same observer cannot be
      // registered twice under different intervals.
      for (Observer ob : observers) {
        if (ob.equals(observer)) {
          return;
        } else if ((ob instanceof ObserverHolder)
            && observer.equals(((ObserverHolder) ob).getObserver())) {
          return;
        }
      }
      // A 1000 ms interval is stored as the observer itself, and any other interval is wrapped
      // with its value.
      if (1000 != intervalMS) {
        observers.add(new ObserverHolder(observer, intervalMS));
      } else {
        observers.add(observer);
      }
      // Starts the service only when the active count is now exactly one. For example, one
      // inactive CompatObserver plus a newly added plain observer gives 2 - 1 = 1, so the service
      // starts.
      if (1 == observers.size() - countInactiveObservers()) {
        if (null != super.locationService) {
          super.locationService.start();
        }
      }
    }
  }

  @Override
  public long getGeoLocationHandler() {
    return geoLocationHandler;
  }

  @Override
  public synchronized boolean isGeoLocationWorking() {
    // Reads the list under observersLock so it never overlaps another thread adding or removing.
    synchronized (observersLock) {
      // True when at least one entry is not an inactive CompatObserver.
      return !observers.isEmpty() && observers.size() != countInactiveObservers();
    }
  }

  @Override
  public void onStartNav(int trajectoryID) {
    if (null != super.locationService) {
      // Overwritten on every start. onStropNav does not reset it.
      geoLocationHandler = super.locationService.startPosMatch(trajectoryID);
    }
  }

  @Override
  public void onStropNav() {
    if (null != super.locationService) {
      super.locationService.stopPosMatch();
    }
  }

  @Override
  public void removeLocationObserver(GeoLocationObserver observer) {
    synchronized (observersLock) {
      if (observer == null) {
        return;
      }
      // Removes at most one entry, either a holder wrapping the observer or the observer itself.
      // The loop breaks right after remove because continuing a for-each over a modified ArrayList
      // throws ConcurrentModificationException.
      for (Observer ob : observers) {
        if (ob instanceof ObserverHolder
            && observer.equals(((ObserverHolder) ob).getObserver())) {
          observers.remove(ob);
          break;
        }
        if (observer.equals(ob)) {
          observers.remove(ob);
          break;
        }
      }
      // Runs even when nothing was removed. It stops the service whenever no active entry remains,
      // including when the list is empty.
      if (observers.size() == countInactiveObservers()) {
        if (null != super.locationService) {
          super.locationService.stop();
        }
      }
    }
  }

  @Override
  public void updateMatchLocation(LocationSignal signal) {
    // Forwards the signal only while at least one observer is registered, active or not.
    if (null != super.locationService && !observers.isEmpty()) {
      super.locationService.setLocationSignal(signal);
    }
  }

  @Override
  void dispatchLocation(TencentGeoLocation tencentGeoLocation) {
    ArrayList<Observer> observerList ;
    synchronized (observersLock) {
      // The snapshot lets callbacks run without the lock, so an observer can add or remove entries
      // during dispatch without disturbing this loop.
      observerList = new ArrayList<>(observers);
    }
    for (Observer observer : observerList) {
      // Active CompatObservers get the location. Any other entry gets it only if it is a
      // TencentGeoLocationObserver.
      if (observer instanceof CompatObserver && ((CompatObserver) observer).isActive()) {
        ((CompatObserver) observer).onGeoLocationChanged(tencentGeoLocation);
      } else if (observer instanceof TencentGeoLocationObserver) {
        ((TencentGeoLocationObserver) observer)
            .onGeoLocationChanged(tencentGeoLocation);
      }
    }
  }

  @Override
  void dispatchNmeaMsg(String nmeaMsg) {
    ArrayList<Observer> observerList ;
    synchronized (observersLock) {
      observerList = new ArrayList<>(observers);
    }
    for (Observer observer : observerList) {
      // Routes NMEA text the same way as dispatchLocation.
      if (observer instanceof CompatObserver && ((CompatObserver) observer).isActive()) {
        ((CompatObserver) observer).onNmeaMsgChanged(nmeaMsg);
      } else if (observer instanceof TencentGeoLocationObserver) {
        ((TencentGeoLocationObserver) observer).onNmeaMsgChanged(nmeaMsg);
      }
    }
  }

  @Override
  void dispatchGnssInfo(TencentGnssInfo gnssInfo) {
    ArrayList<Observer> observerList ;
    synchronized (observersLock) {
      observerList = new ArrayList<>(observers);
    }
    for (Observer observer : observerList) {
      // Routes GNSS info the same way as dispatchLocation.
      if (observer instanceof CompatObserver && ((CompatObserver) observer).isActive()) {
        ((CompatObserver) observer).onGNSSInfoChanged(gnssInfo);
      } else if (observer instanceof TencentGeoLocationObserver) {
        ((TencentGeoLocationObserver) observer).onGNSSInfoChanged(gnssInfo);
      }
    }
  }

  @Override
  void dispatchMatchLocation(MatchLocationInfo matchLocationInfo) {
    ArrayList<Observer> observerList ;
    synchronized (observersLock) {
      observerList = new ArrayList<>(observers);
    }
    for (Observer observer : observerList) {
      // Matched locations go to every CompatObserver, active or inactive, and to no other kind of
      // entry.
      if (observer instanceof CompatObserver) {
        ((CompatObserver) observer).onMatchLocationChanged(matchLocationInfo);
      }
    }
  }
}
