// Stand-in for AndEngine's RatioResolutionPolicy, not the real engine: the largest size of the given ratio that fits.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
		this.mRatio = pWidthRatio / pHeightRatio;
	}

	public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
		// Modes are ignored here; AndEngine throws unless both are EXACTLY.
		int width = MeasureSpec.getSize(pWidthMeasureSpec), height = MeasureSpec.getSize(pHeightMeasureSpec);
		if (width > height * this.mRatio) {
			width = Math.round(height * this.mRatio);
		} else {
			height = Math.round(width / this.mRatio);
		}
		pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
	}
}
