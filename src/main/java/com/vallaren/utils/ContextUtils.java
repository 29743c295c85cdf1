/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package com.vallaren.utils;

import androidx.core.content.FileProvider;

public class ContextUtils extends FileProvider {
}
