/*
 * An empty marker interface; implementing it adds no members or behavior.
 */
package com.vallaren.cloud.modules.carlink.dialog;

public interface DialogMarker {
}
