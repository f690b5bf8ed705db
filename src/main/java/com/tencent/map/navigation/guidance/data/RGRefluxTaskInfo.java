/*
 * Identifies a task by a string id and an int type, with equals and hashCode over both;
 * reflux_type starts at 0 and reflux_id at null.
 */
package com.tencent.map.navigation.guidance.data;

public class RGRefluxTaskInfo {
   public String reflux_id;
   public int reflux_type = 0;

   public RGRefluxTaskInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         RGRefluxTaskInfo info = (RGRefluxTaskInfo)o;
         if(this.reflux_type != info.reflux_type) {
            return false;
         } else {
            String value = this.reflux_id;
            boolean result;
            if(value != null) {
               result = value.equals(info.reflux_id);
            } else if(info.reflux_id != null) {
               result = false;
            } else {
               result = true;
            }

            return result;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      String value = this.reflux_id;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      // The id is hashed first even though equals checks the type first; the order does not affect
      // consistency. Example: null id with type 3 gives 0 * 31 + 3 = 3.
      hash = hash * 31 + this.reflux_type;
      return hash;
   }
}
