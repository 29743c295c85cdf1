/*
 * Holds two values of independent generic types in mutable slots, either of which may be null;
 * they are set through the two-argument constructor or the setters and read back by the getters.
 */
package com.vallaren.cloud.utils;

import org.jetbrains.annotations.Nullable;

/**
 * 简单的配对类
 */
public final class Pair2<T1, T2> {
     @Nullable
     private T1 first;
     @Nullable
     private T2 second;

     /**
      * Both slots start null.
      */
     public Pair2() {
     }

     // 获取第一个元素
     @Nullable
     public final T1 getFirst() {
          return first;
     }

     // 获取第二个元素
     @Nullable
     public final T2 getSecond() {
          return second;
     }

     // 设置第一个元素
     public final void setFirst(@Nullable T1 first) {
          this.first = first;
     }

     // 设置第二个元素
     public final void setSecond(@Nullable T2 second) {
          this.second = second;
     }

     public Pair2(@Nullable T1 first, @Nullable T2 second) {
          this.first = first;
          this.second = second;
     }
}
