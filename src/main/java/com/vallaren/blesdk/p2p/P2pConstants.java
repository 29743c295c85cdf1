/*
 * Declares an empty final class with no constants, fields or methods.
 */
package com.vallaren.blesdk.p2p;

public final class P2pConstants {
}
