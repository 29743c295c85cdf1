/*
 * The contract for a named key-value store holding booleans, numbers, strings and string sets. Put
 * methods return a PreferenceStore, so writes can be chained. Each getter takes a default of the
 * same type as the value it returns.
 */
package com.vallaren.utils.storage;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PreferenceStore {
   @NotNull
   String getName();

   @NotNull
   PreferenceStore putDouble(@NotNull String key, double value);

   @NotNull
   PreferenceStore putStringSet(@NotNull String key, @NotNull Set<String> value);

   /**
    * The store offers getters and putters for double as well as float. Each key is read with the
    * getter that matches the type it was written with.
    */
   double getDouble(@NotNull String key, double defaultValue);

   float getFloat(@NotNull String key, float defaultValue);

   int getInt(@NotNull String key, int defaultValue);

   long getLong(@NotNull String key, long defaultValue);

   @NotNull
   String getString(@NotNull String key, @NotNull String defaultValue);

   /**
    * Both the default and the result may be null, so callers must handle a null set.
    */
   @Nullable
   Set<String> getStringSet(@NotNull String key, @Nullable Set<String> defaultValue);

   /**
    * The result may be null rather than an empty array, so callers must check before iterating.
    */
   @Nullable
   String[] getKeys();

   void clear();

   @NotNull
   PreferenceStore putBoolean(@NotNull String key, boolean value);

   @NotNull
   PreferenceStore putFloat(@NotNull String key, float value);

   @NotNull
   PreferenceStore putInt(@NotNull String key, int value);

   @NotNull
   PreferenceStore putLong(@NotNull String key, long value);

   @NotNull
   PreferenceStore putString(@NotNull String key, @NotNull String value);

   boolean getBoolean(@NotNull String key, boolean defaultValue);

   void removeKey(@NotNull String key);

   void removeEntry(@NotNull String key);

   /**
    * Removes a batch of keys given as an array, in one call instead of one call per key.
    */
   void removeKeys(@NotNull String[] keys);

   void remove(@NotNull String key);
}
