/*
 * Combines two textures pixel by pixel: each image pixel, alpha included, is scaled by one minus
 * the mask's alpha. A mask alpha of 1 gives transparent black, 0 leaves the pixel as it is, and
 * 0.5 halves every channel. The shader goes straight to the library's two-input filter, which
 * supplies the second texture and its coordinates.
 */
package com.garvonix.seasoncamera.GPUImage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Cuts the mask out of the image: input 1 is the image, input 2 (setBitmap) a mask of the same
 * size. The image is kept where the mask is transparent and removed where the mask is opaque,
 * so an underlying blurred copy shows there once this output is laid over it with
 * GPUImageNormalBlendFilter. The output is premultiplied, as that blend expects.
 */
public class GPUImageMaskFilter extends GPUImageTwoInputFilter {

    /**
     * The mask is sampled at its own coordinate, textureCoordinate2, and only its alpha is used;
     * the mask's colour channels have no effect.
     */
    public static final String MASK_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 image = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 mask = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = image * (1.0 - mask.a);\n"
            + "}";

    public GPUImageMaskFilter() {
        super(MASK_FRAGMENT_SHADER);
    }
}
