/*
 * Uses the library's sepia tone filter as it is; unlike the style filters here, its constructor
 * takes no argument.
 */
package com.garvonix.seasoncamera.GPUImage;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Sepia tone at the library's default intensity.
 */
public class GPUImageSepiaFilter extends GPUImageSepiaToneFilter {

    public GPUImageSepiaFilter() {
        super();
    }
}
