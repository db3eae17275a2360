/*
 * Decides whether the device is still near the place where a cell was first seen, for the
 * cell-stability check in CellCheckBase. The first location reported for each cell key becomes
 * that cell's anchor in a 100-entry LRU cache, later locations for the same key are measured
 * against it, and clear empties the cache along with the base state.
 */
package app.geometry;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

class CellMoveChecker extends CellCheckBase {
   /**
    * Maps cell key to the latitude/longitude of its first sighting; once 100 keys are held the
    * least recently used one is dropped, and that cell is re-anchored at its next location.
    */
   LruCache<String, Pair<Double, Double>> cellCache = new LruCache(100);

   public CellMoveChecker(String idf) {
      super(idf, "check cell");
   }

   @Override
   public void clear() {
      super.clear();
      this.cellCache.evictAll();
   }

   @Override
   protected boolean isCellStable(Bundle extra) {
      String key = extra.getString("cellkey");
      Location loc = (Location)extra.getParcelable("location");
      // A missing location counts as stable, while a location without a cell key counts as
      // unstable.
      if(loc == null) {
         return true;
      } else if(TextUtils.isEmpty(key)) {
         return false;
      } else {
         Pair<Double, Double> p = (Pair)this.cellCache.get(key);
         // The first sighting of a key only stores the anchor, so it is always stable.
         if(p == null) {
            p = Pair.create(Double.valueOf(loc.getLatitude()), Double.valueOf(loc.getLongitude()));
            this.cellCache.put(key, p);
            return true;
         } else {
            double distance = CipherUtil.distance(loc.getLatitude(), loc.getLongitude(), ((Double)p.first).doubleValue(), ((Double)p.second).doubleValue());
            // stable while still within 6 km of the position first seen for this cell
            return distance < 6000.0D;
         }
      }
   }
}
