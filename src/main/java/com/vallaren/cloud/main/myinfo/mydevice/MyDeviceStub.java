/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.vallaren.cloud.main.myinfo.mydevice;

public  final class MyDeviceStub {
}
