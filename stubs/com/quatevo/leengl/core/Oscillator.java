// Stand-in for the maker's GL engine: an angle that swings from its origin to origin ± amplitude.
package com.quatevo.leengl.core;

import com.quatevo.leengl.math.Vector2;

public class Oscillator {
    public Vector2 pivot = Vector2.zero();
    public float angle;
    private float origin;
    private float amplitude;
    /** Swings a second; its sign gives the direction. */
    private float speed;

    public Oscillator(float origin, float amplitude) {
        this.origin = origin;
        this.amplitude = amplitude;
        this.angle = origin;
    }

    /** Moves the angle; true once it reaches the end of its swing, where it is clamped. */
    public boolean update(long time, long lastTime) {
        float direction = Math.signum(speed);
        angle += direction * amplitude * Math.abs(speed) * (time - lastTime) / 1000f;
        if (Math.abs(angle - origin) >= amplitude) {
            angle = origin + direction * amplitude;
            return true;
        }
        return false;
    }

    public void setOrigin(float origin) {
        this.origin = origin;
    }

    public float getPosition() {
        return angle;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }
}
