// Stand-in for GPU rendering under Robolectric (which has no OpenGL ES): filters nothing, hands back copies of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@Implements(GPUImage.class)
public class ShadowGPUImage {
    private Bitmap image;

    /**
     * Skips GPUImage's OpenGL ES 2.0 check, which throws where that support is missing.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setGLSurfaceView(GLSurfaceView view) {
    }

    @Implementation
    protected void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
    }

    /**
     * The filter is dropped rather than handed to a renderer as in GPUImage.
     */
    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void deleteImage() {
        image = null;
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
