/*
 * Holds one stone's bob and spin values, which FloatingStones advances by elapsed time and reads
 * in prepareSprite.
 */
package com.quatevo.wallpaper.floatingislands.lite.scenery;

import com.quatevo.leengl.util.RandomUtil;

class StoneState {
	public float angle;
	public float direction;
	public float speed;
	public float limit;
	public float spin;
	public float spinRate;
	public float spinDirection;

	final FloatingStones owner;

	StoneState(FloatingStones owner) {
		this.owner = owner;
	}

	public void stepAngle(long elapsed) {
		angle += elapsed * speed * direction;

		// At either bound the bob is clamped, reversed and given a new speed up to half above or
		// below owner.baseSpeed.
		if (angle >= limit || angle <= -limit) {
			angle = limit * direction;
			direction *= -1;
			speed = owner.baseSpeed + owner.baseSpeed * RandomUtil.randomRange(-0.5f, 0.5f);
		}
	}

	public void stepSpin(long elapsed) {
		spin += elapsed * spinRate * spinDirection;

		if (spin >= 360 || spin <= -360) {
			spin = 0;
			spinRate = owner.spinSpeed + owner.spinSpeed * RandomUtil.randomRange(-0.33f, 0.33f);
		}
	}
}
