/*
 * Warms the image and compresses it so that 0 maps to 0.08 and 1 to 0.96, then eases contrast to
 * 0.9× and pulls colour 15% toward grey; black ends near 0.12, so nothing is fully black.
 */
package com.garvonix.seasoncamera.GPUImage;

import android.content.Context;

/**
 * Valencia: warm and faded, with lifted blacks and softened contrast.
 */
public class GPUImageValenciaFilter extends GPUImageStyleFilter {

    public GPUImageValenciaFilter(Context context) {
        super(""
                + "    color = color * vec3(1.08, 1.0, 0.88);\n"
                + "    color = 0.08 + color * 0.88;\n"
                + "    color = contrast(color, 0.9);\n"
                + "    color = saturation(color, 0.85);\n");
    }
}
