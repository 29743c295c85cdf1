/*
 * Error value for BLE operations that pairs a numeric code with a text description; it implements
 * Serializable but is not a Throwable, so it is handed to callbacks rather than thrown.
 */
package ble.exception;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class BleException implements Serializable {
  private static final long serialVersionUID = 8004414918500865564L;

  private int code; //错误代码
  private String description; //详细描述

  /**
   * Built-in code categories; GattException uses CODE_GATT.
   */
  public static final int CODE_OTHER = 100;
  public static final int CODE_GATT = 101;
  public static final int CODE_TIMEOUT = 102;

  /**
   * Sets an empty description so this constructor never leaves the description null.
   */
  public BleException(int code) {
    this.code = code;
    this.description = "";
  }

  public BleException(int code, @NonNull String description) {
    this.code = code;
    this.description = description;
  }

  public int getCode() {
    return this.code;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * Setters return this so calls can chain, e.g. new
   * BleException(CODE_OTHER).setDescription("msg").
   */
  public BleException setCode(int code) {
    this.code = code;
    return this;
  }

  public BleException setDescription(@NonNull String description) {
    this.description = description;
    return this;
  }

  @Override
  public String toString() {
    return "BleException { code=" + code + ", description='" + description + "'}";
  }

}
