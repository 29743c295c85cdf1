/*
 * Declares an empty final class that holds no constants or methods.
 */
package com.vallaren.blesdk.p2p.scanner;

public final class ScannerConstants {
}
