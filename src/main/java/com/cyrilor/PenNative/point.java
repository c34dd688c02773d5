package com.cyrilor.PenNative;

// one sampled point of a stroke: position and the time it was drawn
final class point {
	float x;
	float y;
	long time;

	point(float x, float y, long time) {
		this.x = x;
		this.y = y;
		this.time = time;
	}
}
