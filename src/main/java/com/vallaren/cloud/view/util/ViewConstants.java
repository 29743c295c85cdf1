/*
 * An empty final class in the view utility package that declares no members.
 */
package com.vallaren.cloud.view.util;

public final class ViewConstants {
}
