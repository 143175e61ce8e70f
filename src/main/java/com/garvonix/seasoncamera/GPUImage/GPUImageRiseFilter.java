/*
 * Blends 12% toward warm gold, then raises the floor: the second step maps 0 to 0.15 and keeps 1
 * at 1. Last, it softens contrast to 0.92× around mid-grey.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Rise: a soft, warm glow: lightened, tinted gold, with gentler contrast.
 */
public class GPUImageRiseFilter extends GPUImageStyleFilter {

    public GPUImageRiseFilter(Context context) {
        super(""
                + "    color = mix(color, vec3(1.0, 0.9, 0.75), 0.12);\n"
                + "    color = 1.0 - (1.0 - color) * 0.85;\n"
                + "    color = contrast(color, 0.92);\n");
    }
}
