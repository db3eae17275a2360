/*
 * Holds navigation request parameters whose setters write a field only when the new value differs
 * from the stored one. Some setters add filters: count takes only positive values, and tag and
 * sessionId skip input that StringUtil2.isEmpty reports as empty. As a result, count can never be
 * set back to zero or below through its setter, and tag and sessionId can never be cleared through
 * theirs.
 */
package com.tencent.map.engine.miscellaneous;

import navi.util.StringUtil2;

public class NavParams {
   private int status;
   private int interval;
   private int level;
   private int priority;
   private int count;
   private String sessionId;
   private String tag;

   public int getStatus() {
      return this.status;
   }

   public int getInterval() {
      return this.interval;
   }

   public int getLevel() {
      return this.level;
   }

   public int getPriority() {
      return this.priority;
   }

   public int getCount() {
      return this.count;
   }

   public void setStatus(int status) {
      if (this.status != status) {
         this.status = status;
      }
   }

   public void setInterval(int interval) {
      if (this.interval != interval) {
         this.interval = interval;
      }
   }

   public void setLevel(int level) {
      if (this.level != level) {
         this.level = level;
      }
   }

   public void setPriority(int priority) {
      if (this.priority != priority) {
         this.priority = priority;
      }
   }

   public void setCount(int count) {
      // Zero and negative counts are dropped and the last positive value stays. For example,
      // setCount(5) followed by setCount(0) leaves the count at 5.
      if (this.count != count && count > 0) {
         this.count = count;
      }
   }

   public String getSessionId() {
      return this.sessionId;
   }

   public String getTag() {
      return this.tag;
   }

   public void setTag(String tag) {
      // Empty input leaves the previous tag in place, and a tag equal to the stored one changes
      // nothing.
      if (!StringUtil2.isEmpty(tag) && !tag.equals(this.tag)) {
         this.tag = tag;
      }
   }

   public void setSessionId(String sessionId) {
      // Follows the same rule as setTag: empty input is ignored, so a session id, once set, can
      // only be replaced by another non-empty one.
      if (!StringUtil2.isEmpty(sessionId) && !sessionId.equals(this.sessionId)) {
         this.sessionId = sessionId;
      }
   }
}
