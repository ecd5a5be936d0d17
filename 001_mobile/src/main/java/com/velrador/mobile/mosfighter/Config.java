/*
 * Holds one hit's box, type, damage, level and flags. configure overwrites every field except
 * hitDuration, which keeps 22 unless it is set directly.
 */
package com.velrador.mobile.mosfighter;

public final class Config {
   int hitX = 0;
   int hitY = 0;
   int hitW = 0;
   int hitType = 0;
   int hitH = 0;
   int hitDamage = 0;
   int hitDuration = 22;
   int hitLevel = 1;
   boolean hitBlockable = false;
   boolean hitKnockdown = false;
   boolean hitAerial = false;

   /**
    * The parameter order differs from the field order: h is second and x is sixth.
    */
   public final void configure(int type, int h, int y, int w, int damage, int x, int level, boolean knockdown, boolean blockable, boolean aerial) {
      this.hitX = x;
      this.hitY = y;
      this.hitW = w;
      this.hitType = type;
      this.hitH = h;
      this.hitDamage = damage;
      this.hitBlockable = blockable;
      this.hitKnockdown = knockdown;
      this.hitAerial = aerial;
      this.hitLevel = level;
   }
}
