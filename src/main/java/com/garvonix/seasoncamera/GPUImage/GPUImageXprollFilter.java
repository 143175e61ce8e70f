/*
 * Adds 35% contrast, then shifts colour by the source luminance: bright pixels gain red and lose
 * blue, dark ones gain blue. It then saturates 1.15× and darkens the edges with a 0.6 vignette,
 * which is about 0.42 at a corner.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * X-Pro II: high contrast, warm highlights, cool shadows and a dark vignette.
 */
public class GPUImageXprollFilter extends GPUImageStyleFilter {

    /**
     * At lum 1 the two shifts sum to (+0.08, +0.04, −0.06), at lum 0 to (−0.02, 0, +0.05), and at
     * mid-grey lum 0.5 to (+0.03, +0.02, −0.005); lum is read from the source, before the contrast
     * step.
     */
    public GPUImageXprollFilter(Context context) {
        super(""
                + "    color = contrast(color, 1.35);\n"
                + "    color += vec3(0.08, 0.04, -0.06) * lum;\n"
                + "    color += vec3(-0.02, 0.0, 0.05) * (1.0 - lum);\n"
                + "    color = saturation(color, 1.15);\n"
                + "    color *= vignette(0.6);\n");
    }
}
