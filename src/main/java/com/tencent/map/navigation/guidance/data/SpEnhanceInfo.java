/*
 * Holds an int type, a flag for intersection enhancement and a display text, with equals and
 * hashCode over all three and a toString that prints them.
 */
package com.tencent.map.navigation.guidance.data;

public class SpEnhanceInfo {
   public int type;
   public boolean intersectionEnhance;
   public String displayText;

   public SpEnhanceInfo() {
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         SpEnhanceInfo info = (SpEnhanceInfo)o;
         if(this.type != info.type) {
            return false;
         } else if(this.intersectionEnhance != info.intersectionEnhance) {
            return false;
         } else {
            String value = this.displayText;
            boolean result;
            if(value != null) {
               result = value.equals(info.displayText);
            } else if(info.displayText != null) {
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
      // The flag adds 1 when true and 0 when false, unlike Boolean.hashCode. Example: type 2 with
      // the flag set gives 2*31 + 1 = 63 before the text is mixed in.
      int hash = this.type * 31 + (this.intersectionEnhance?1:0);
      String value = this.displayText;
      int textHash;
      if(value != null) {
         textHash = value.hashCode();
      } else {
         textHash = 0;
      }

      // A null displayText contributes 0 in this last step.
      hash = ( hash * 31 + textHash) ;
      return hash;
   }

   public String toString() {
      return "SpEnhanceInfo{type=" + this.type + ", intersectionEnhance=" + this.intersectionEnhance + ", displayText='" + this.displayText + "\'" + "}";
   }
}
