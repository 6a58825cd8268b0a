package app.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the animated view half a turn about its vertical axis. Halfway, when the view is edge on,
 * fromView is hidden and toView shown, so the second half shows the other face.
 */
public class FlipAnimation extends Animation {

	private final View fromView;
	private final View toView;
	private Camera camera;
	private float centerX;
	private float centerY;
	private boolean swapped;

	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
		swapped = false;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180f * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			// The second half turns from -90 back to 0, so the new face is not mirrored.
			degrees -= 180f;
			if (!swapped) {
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
				swapped = true;
			}
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
