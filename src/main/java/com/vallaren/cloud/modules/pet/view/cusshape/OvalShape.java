/*
 * Draws a clockwise oval inside the border rectangle, and sizes itself from the view's measured
 * width and height, storing each before returning the stored value.
 */
package com.vallaren.cloud.modules.pet.view.cusshape;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class OvalShape extends ShapeRenderer {

	@Override
	public int measureHeight() {
		int height = getView().getMeasuredHeight();
		setHeightInternal(height);
		return getHeight();
	}

	@Override
	public int measureWidth() {
		int width = getView().getMeasuredWidth();
		setWidthInternal(width);
		return getWidth();
	}

	@NotNull
	@Override
	public Path createPath() {
		final Path path = new Path();
		path.addOval(getBorderRect(), Path.Direction.CW);
		return path;
	}
}
