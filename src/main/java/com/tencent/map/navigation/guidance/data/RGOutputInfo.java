/*
 * Holds an int type and a text content, with equals and hashCode built from exactly these two
 * fields, so instances with the same pair compare equal and land in the same hash bucket.
 */
package com.tencent.map.navigation.guidance.data;

public class RGOutputInfo {
   public int type;
   public String content;

   public RGOutputInfo() {
   }

   public boolean equals(Object o) {
      // Identity returns at once; after that the classes must match exactly, so a subclass
      // instance never equals this class even when the fields agree.
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         RGOutputInfo info = (RGOutputInfo)o;
         if(this.type != info.type) {
            return false;
         } else {
            String value = this.content;
            boolean result;
            if(value != null) {
               result = value.equals(info.content);
            } else if(info.content != null) {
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
      // Example: type 2 with null content gives 2 * 31 + 0 = 62; a non-null content adds its
      // String.hashCode instead of 0.
      int base = this.type * 31;
      String value = this.content;
      int hash;
      if(value != null) {
         hash = value.hashCode();
      } else {
         hash = 0;
      }

      hash = base + hash;
      return hash;
   }
}
