package app.ad.web;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {
    public final float fromDegrees;
    public final float toDegrees;
    public final float centerX;
    public final float centerY;
    public final float depth;
    public final boolean reverse;
    public Camera camera;

    public Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                           float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation depends on initialize having run
        // first.
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation: from 0 to 90 at time 0.5 gives 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        // save/restore keeps each frame's translate and rotate from adding up across frames.
        camera.save();
        if (reverse) {
            // depth scaled by interpolatedTime
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            // depth scaled by (1.0f - interpolatedTime)
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to (centerX, centerY) so that the flip turns about that point and not
        // the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
