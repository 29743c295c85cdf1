/*
 * Builds a rounded rectangle path over the border rectangle, with getCorner() used as both the
 * horizontal and the vertical corner radius.
 */
package com.vallaren.cloud.modules.pet.view.cusshape;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class RoundRectShape extends ShapeRenderer {

	@NotNull
	@Override
	public Path createPath() {
		final Path path = new Path();
		path.addRoundRect(getBorderRect(), getCorner(), getCorner(), Path.Direction.CW);
		return path;
	}
}
