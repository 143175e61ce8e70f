/*
 * Lifts the blacks with a purplish offset while compressing the range, tints warm, then adds 5%
 * contrast; pure black becomes (0.1, 0.05, 0.12) and ends near (0.09, 0.03, 0.09).
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Nashville: a pink-peach tint with lifted, purplish blacks.
 */
public class GPUImageNashvilleFilter extends GPUImageStyleFilter {

    public GPUImageNashvilleFilter(Context context) {
        super(""
                + "    color = vec3(0.1, 0.05, 0.12) + color * vec3(0.9, 0.9, 0.8);\n"
                + "    color *= vec3(1.06, 0.98, 0.92);\n"
                + "    color = contrast(color, 1.05);\n");
    }
}
