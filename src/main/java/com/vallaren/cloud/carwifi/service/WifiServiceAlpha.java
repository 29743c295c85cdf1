/*
 * Final class with no fields, methods or explicit constructor.
 */
package com.vallaren.cloud.carwifi.service;

public final class WifiServiceAlpha {
}
