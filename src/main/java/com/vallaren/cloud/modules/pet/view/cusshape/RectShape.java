/*
 * Builds a clockwise rectangle path that covers the border rectangle given by the base renderer.
 */
package com.vallaren.cloud.modules.pet.view.cusshape;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class RectShape extends ShapeRenderer {

	@NotNull
	@Override
	public Path createPath() {
		final Path path = new Path();
		path.addRect(getBorderRect(), Path.Direction.CW);
		return path;
	}
}
