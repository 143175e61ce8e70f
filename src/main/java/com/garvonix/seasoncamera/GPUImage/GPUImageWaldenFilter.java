/*
 * Blends 15% toward pale yellow, then scales by 1.1 and adds 0.04, so white's red reaches 1.14
 * before the shared clamp; finally it removes 10% of the saturation.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Walden: brightened, washed with a pale yellow.
 */
public class GPUImageWaldenFilter extends GPUImageStyleFilter {

    public GPUImageWaldenFilter(Context context) {
        super(""
                + "    color = mix(color, vec3(1.0, 0.95, 0.6), 0.15);\n"
                + "    color = color * 1.1 + 0.04;\n"
                + "    color = saturation(color, 0.9);\n");
    }
}
