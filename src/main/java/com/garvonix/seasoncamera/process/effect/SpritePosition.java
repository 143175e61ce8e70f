package com.garvonix.seasoncamera.process.effect;

/**
 * Placement and rotation of one sprite. scale stays 0 when the three-argument constructor is
 * used.
 */
public class SpritePosition {
    public int x = 0;
    public int y = 0;
    public int angle = 0;
    public float scale = 0;

    public SpritePosition(int x, int y, int angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }

    public SpritePosition(int x, int y, int angle, float scale) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.scale = scale;
    }
}
