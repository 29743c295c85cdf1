/*
 * Declares an empty final class with no members of its own.
 */
package com.vallaren.cloud.manager;

public final class ManagerPlaceholder {
}
