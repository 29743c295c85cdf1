/*
 * Empty final class in the listener package; it declares no members.
 */
package com.vallaren.image.listener;

public final class ListenerConstants {
}
