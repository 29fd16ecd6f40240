package com.jalsavan.healthcheckapp;

public final class R {
   public static final class anim {
   }

   public static final class animator {
   }

   public static final class attr {
   }

   public static final class bool {
   }

   public static final class color {
   }

   public static final class dimen {
   }

   public static final class drawable {
   }

   public static final class id {
   }

   public static final class integer {
   }

   public static final class interpolator {
   }

   public static final class layout {
   }

   public static final class menu {
   }

   public static final class mipmap {
   }

   public static final class plurals {
   }

   public static final class raw {
   }

   public static final class string {
   }

   public static final class style {
   }

   public static final class styleable {
      public static final int[] attributes = new int[]{2130904349, 2130904350, 2130904351, 2130904352, 2130904353, 2130904354, 2130904355, 2130904356, 2130904357, 2130904358};
   }

   public static final class xml {
   }
}
