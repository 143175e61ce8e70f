/*
 * Replaces each pixel with the grey of its original luminance and stretches it 1.15× around 0.5,
 * so lum 0.2 becomes 0.155.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Inkwell: black and white with a little extra contrast.
 */
public class GPUImageKwellFilter extends GPUImageStyleFilter {

    public GPUImageKwellFilter(Context context) {
        super(""
                + "    color = contrast(vec3(lum), 1.15);\n");
    }
}
