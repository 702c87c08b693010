// Stand-in for the editor's GL effects renderer (filters, rotation, ratio frame): keeps the settings and clears the surface; it draws no video frames or effects.
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Renderer implements GLSurfaceView.Renderer {
    private volatile int rotation;
    private volatile float ratio;

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** Width / height of the output frame; 0 keeps the video's own shape. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
