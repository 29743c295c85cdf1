/*
 * Holds three values of independent generic types in mutable slots, each possibly null, set by the
 * three-argument constructor or the setters and read by the matching getters.
 */
package com.vallaren.cloud.utils;

import org.jetbrains.annotations.Nullable;

public final class Triple2<T1, T2, T3> {

     @Nullable
     private T1 first;

     @Nullable
     private T2 second;

     @Nullable
     private T3 third;

     /**
      * Leaves all three slots null until the setters fill them.
      */
     public Triple2() {

     }

     @Nullable
     public final T1 getFirst() {
          return this.first;
     }

     @Nullable
     public final T2 getSecond() {
          return this.second;
     }

     @Nullable
     public final T3 getThird() {
          return this.third;
     }

     public final void setFirst(@Nullable T1 first) {
          this.first = first;
     }

     public final void setSecond(@Nullable T2 second) {
          this.second = second;
     }

     public final void setThird(@Nullable T3 third) {
          this.third = third;
     }

     /**
      * Stores the arguments as given, null included.
      */
     public Triple2(@Nullable T1 first, @Nullable T2 second, @Nullable T3 third) {
          this.first = first;
          this.second = second;
          this.third = third;
     }
}
