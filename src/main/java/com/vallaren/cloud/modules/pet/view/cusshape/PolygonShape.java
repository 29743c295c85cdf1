/*
 * Traces a closed regular polygon with getSampleSize() vertices, on a circle centred at (radius,
 * radius) that fits the shorter side and is pulled in by half the border width.
 */
package com.vallaren.cloud.modules.pet.view.cusshape;

import android.graphics.Matrix;
import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class PolygonShape extends ShapeRenderer {

	@NotNull
	@Override
	public Path createPath() {
		final Path path = new Path();
		float radius = (float) (Math.min(getWidth(), getHeight()) * 0.5f);
		float mRadius = radius - getBorderWidth() * 0.5f;
		float x;
		float y;
		// The first vertex sits at angle zero, on the right of the centre, and each later vertex
		// steps on by 2π divided by the vertex count, so four vertices step by π/2.
		float degree = (float) (0 * Math.PI / 180f);
		for (int i = 0; i < getSampleSize(); i++) {
			x = (float) (radius + mRadius * Math.cos(degree));
			y = (float) (radius + mRadius * Math.sin(degree));
			degree += (float) (2 * Math.PI / getSampleSize());
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		path.close();
		// polygons with an odd number of vertices are rotated by -90 degrees around the center
		if (0 != getSampleSize() % 2) {
			Matrix matrix = new Matrix();
			// Turning counter-clockwise about the centre moves the first vertex from the right
			// edge to the top, so a triangle ends up pointing up.
			matrix.postRotate(-90, radius, radius);
			path.transform(matrix);
		}
		return path;
	}

}
