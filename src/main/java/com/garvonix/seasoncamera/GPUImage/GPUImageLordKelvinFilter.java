/*
 * Warms strongly by scaling red 1.2× and blue 0.7× with small offsets, then adds 10% contrast;
 * pure white reaches red 1.26 and is cut to 1 by the shared clamp.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Lord Kelvin: a strong orange warmth.
 */
public class GPUImageLordKelvinFilter extends GPUImageStyleFilter {

    public GPUImageLordKelvinFilter(Context context) {
        super(""
                + "    color = color * vec3(1.2, 1.0, 0.7) + vec3(0.06, 0.02, -0.02);\n"
                + "    color = contrast(color, 1.1);\n");
    }
}
