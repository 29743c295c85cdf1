/*
 * Declares an empty final class with no fields or methods.
 */
package com.vallaren.cloud.modules.carmanager.sound;

public final class SoundConstants {
}
