/*
 * Flat record of ten public fields describing a client environment: one int, one long version
 * number and eight strings, any of which may be null. Callers write the fields directly and
 * nothing validates them. equals and hashCode cover the same ten fields, so instances that compare
 * equal always hash equally. They can serve as map keys as long as they are not changed while
 * stored.
 */
package com.tencent.map.navigation.guidance.data;

public class RGRefluxBaseInfo {
   public int pp;
   public long sdk_ver;
   public String os_type;
   public String os_ver;
   public String app_ver;
   public String qimei;
   public String channel;
   public String machine_mode;
   public String net_type;
   public String cache_path;

   public RGRefluxBaseInfo() {
      // Sets pp to 0, which is also the int default; every other field stays null or 0 until a
      // caller assigns it.
      this.pp = 0;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         // Reached only when the classes match exactly, so a subclass instance is never equal to
         // this class.
         RGRefluxBaseInfo info = (RGRefluxBaseInfo)o;
         // The two primitives are compared before any string, so a cheap mismatch returns early.
         if(this.pp != info.pp) {
            return false;
         } else if(this.sdk_ver != info.sdk_ver) {
            return false;
         } else {
            String value = this.os_type;
            boolean result;
            // Null-safe test repeated for each string: two nulls match, and a null never matches a
            // non-null value.
            if(value != null?!value.equals(info.os_type):info.os_type != null) {
               return false;
            } else {
               value = this.os_ver;
               if(value != null?!value.equals(info.os_ver):info.os_ver != null) {
                  return false;
               } else {
                  value = this.app_ver;
                  if(value != null?!value.equals(info.app_ver):info.app_ver != null) {
                     return false;
                  } else {
                     value = this.qimei;
                     if(value != null?!value.equals(info.qimei):info.qimei != null) {
                        return false;
                     } else {
                        value = this.channel;
                        if(value != null?!value.equals(info.channel):info.channel != null) {
                           return false;
                        } else {
                           value = this.machine_mode;
                           if(value != null?!value.equals(info.machine_mode):info.machine_mode != null) {
                              return false;
                           } else {
                              value = this.net_type;
                              if(value != null?!value.equals(info.net_type):info.net_type != null) {
                                 return false;
                              } else {
                                 value = this.cache_path;
                                 if(value != null) {
                                    result = value.equals(info.cache_path);
                                 } else if(info.cache_path != null) {
                                    result = false;
                                 } else {
                                    result = true;
                                 }

                                 return result;
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Folds the 64-bit sdk_ver into an int by XORing its upper and lower halves, the same mix
      // Long.hashCode uses; e.g. pp 0 with sdk_ver 1 gives 1.
      int hash = this.pp * 31 + (int)(this.sdk_ver ^ this.sdk_ver >>> 32);
      Object value = this.os_type;
      int tail = 0;
      int partial = value != null?value.hashCode():0;
      // From here the locals hash, step and partial take turns holding the running total. Each
      // round multiplies by 31 and adds the next string's hash in declaration order, using 0 for
      // null.
      hash = ( hash * 31 + partial) * 31;
      value = this.os_ver;
      int step;
      if(value != null) {
         step = value.hashCode();
      } else {
         step = 0;
      }

      value = this.app_ver;
      step = ( hash + step) * 31;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      value = this.qimei;
      hash = ( step + hash) * 31;
      if(value != null) {
         partial = value.hashCode();
      } else {
         partial = 0;
      }

      value = this.channel;
      partial = ( hash + partial) * 31;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      value = this.machine_mode;
      hash = ( partial + hash) * 31;
      if(value != null) {
         partial = value.hashCode();
      } else {
         partial = 0;
      }

      value = this.net_type;
      partial = ( hash + partial) * 31;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      value = this.cache_path;
      // cache_path is added last with no further multiply; int overflow along the way simply
      // wraps, which a hash tolerates.
      hash = ( partial + hash) * 31;
      if(value != null) {
         tail = value.hashCode();
      }

      hash =(hash + tail) ;
      return hash;
   }
}
