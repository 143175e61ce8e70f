/*
 * Cools and brightens each pixel through the shared style shader: red is scaled by 0.9 and blue by
 * 1.15 with small green and blue lifts, then every channel gains 8%, so a mid-grey blue of 0.5
 * ends at (0.5 × 1.15 + 0.06) × 1.08 ≈ 0.686.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Hudson: cool blue and brightened.
 */
public class GPUImageHudsonFilter extends GPUImageStyleFilter {

    public GPUImageHudsonFilter(Context context) {
        super(""
                + "    color = color * vec3(0.9, 1.0, 1.15) + vec3(0.0, 0.02, 0.06);\n"
                + "    color = color * 1.08;\n");
    }
}
