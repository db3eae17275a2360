/*
 * Describes an enlarged-intersection image and builds its request URL from pattern plus a fixed
 * client-version query parameter.
 */
package com.tencent.map.ama.data.route.car;

import com.tencent.map.navi.beacon.GeoPoint;

public class EnlargedImage {
   public String pattern;
   public String arrow;
   public int type;
   public GeoPoint point;

   public String getUnionUrl() {
      // A null pattern is appended by StringBuilder as the text "null", so the result would start
      // "null&cli_ver=".
      StringBuilder builder = new StringBuilder();
      builder.append(this.pattern);
      builder.append("&cli_ver=");
      builder.append("9.15.1.1141");
      return builder.toString();
   }
}
