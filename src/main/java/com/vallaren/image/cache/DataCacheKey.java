/*
 * Glide cache key built from a source key and a signature key. Two keys are equal only when both
 * parts are equal, and the hash is the source hash times 31 plus the signature hash.
 */
package com.vallaren.image.cache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DataCacheKey implements Key {
  /**
   * equals, hashCode and updateDiskCacheKey all dereference both keys, so neither may be null.
   */
  private final Key sourceKey;
  private final Key signature;

  public DataCacheKey(Key sourceKey, Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  Key getSourceKey() {
    return sourceKey;
  }

  @Override public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
    }
    return false;
  }

  @Override public int hashCode() {
    return sourceKey.hashCode() * 31 + signature.hashCode();
  }

  @Override public String toString() {
    return "DataCacheKey{" + "sourceKey=" + sourceKey + ", signature=" + signature + '}';
  }

  /**
   * The order matters: the digest gets the source first and then the signature, so swapping these
   * calls would change every disk cache key.
   */
  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }
}
