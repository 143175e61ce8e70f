/*
 * Pushes colours 1.5× away from their grey, stretches contrast 1.4× around 0.5 and darkens toward
 * the edges; the vignette factor is 1 within 0.3 of the centre and about 0.32 at a corner.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Lomo-fi: saturated, high contrast, with a vignette.
 */
public class GPUImageLomofiFilter extends GPUImageStyleFilter {

    public GPUImageLomofiFilter(Context context) {
        super(""
                + "    color = saturation(color, 1.5);\n"
                + "    color = contrast(color, 1.4);\n"
                + "    color *= vignette(0.7);\n");
    }
}
