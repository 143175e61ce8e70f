/*
 * Builds a complete fragment shader by pasting a subclass's statements between a fixed head and
 * tail. The head declares the contrast, saturation and vignette helpers and opens main() with the
 * sampled source, its rgb in color and its luminance in lum. The tail clamps color to 0..1 and
 * writes it with the source's alpha. The joined text goes to the library filter together with its
 * pass-through vertex shader, which supplies textureCoordinate.
 */
package com.garvonix.seasoncamera.GPUImage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Base of the single-pass colour styles: the subclass gives the body of a fragment shader that
 * changes "color" (the pixel's rgb), with "lum" (its luminance) and the helpers below at hand.
 */
public class GPUImageStyleFilter extends GPUImageFilter {

    /**
     * contrast stretches around 0.5 (0.2 with k 1.15 gives 0.155, and k below 1 pulls toward
     * grey); saturation mixes from the grey of the same weights, so s 1.5 turns 0.6 over a grey of
     * 0.4 into 0.7; vignette is 1 within distance 0.3 of the centre and would reach 1 − strength
     * only beyond 0.75, which even a corner at about 0.707 never does.
     */
    private static final String HEAD = ""
            + "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "\n"
            + "const vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
            + "\n"
            + "vec3 contrast(vec3 c, float k)\n"
            + "{\n"
            + "    return (c - 0.5) * k + 0.5;\n"
            + "}\n"
            + "\n"
            + "vec3 saturation(vec3 c, float s)\n"
            + "{\n"
            + "    return mix(vec3(dot(c, luminanceWeighting)), c, s);\n"
            + "}\n"
            + "\n"
            + "float vignette(float strength)\n"
            + "{\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    return 1.0 - strength * smoothstep(0.3, 0.75, d);\n"
            + "}\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "    vec4 source = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 color = source.rgb;\n"
            + "    float lum = dot(color, luminanceWeighting);\n";

    /**
     * Bodies may overshoot freely because of the clamp (Walden's white red of 1.14 is written as
     * 1.0), and since alpha is copied from the source, no style changes transparency.
     */
    private static final String TAIL = ""
            + "    gl_FragColor = vec4(clamp(color, 0.0, 1.0), source.a);\n"
            + "}";

    /**
     * The body lands right after the lum line inside main(), so it may hold only statements, each
     * with its own semicolon, and lum keeps the untouched source value even after color changes.
     * This constructor only joins strings, so a GLSL error is not detected here.
     */
    public GPUImageStyleFilter(String body) {
        super(NO_FILTER_VERTEX_SHADER, HEAD + body + TAIL);
    }
}
