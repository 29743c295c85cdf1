/*
 * Declares an empty final class with no fields or methods.
 */
package com.vallaren.blesdk.p2p.connect;

public final class ConnectUtil {
}
