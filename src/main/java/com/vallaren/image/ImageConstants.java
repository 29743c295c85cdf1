/*
 * Empty final class in the image package; it declares no members.
 */
package com.vallaren.image;

public final class ImageConstants {
}
