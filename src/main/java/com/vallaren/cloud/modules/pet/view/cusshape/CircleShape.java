package com.vallaren.cloud.modules.pet.view.cusshape;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Circle inscribed in the shorter measured side, centred on the border rectangle, with half the
 * border width taken off the radius.
 */
public final class CircleShape extends ShapeRenderer {

	@NotNull
	@Override
	public Path createPath() {
		final Path path = new Path();
		// Half the border width is taken off so a stroke centred on the path stays inside the
		// shorter side, e.g. 100x80, border 4 gives radius 38.
		float radius = Math.min(getWidth(), getHeight()) * 0.5f - getBorderWidth() * 0.5f;
		path.addCircle(getBorderRect().centerX(), getBorderRect().centerY(), radius, Path.Direction.CW);
		return path;
	}

}
