/*
 * Scales a view tree laid out for a design width to the real screen width. loadView walks the tree
 * depth-first, parent before children, and hands every String tag to ScaleOptionParser, which
 * calls back into the package-private load methods here. One AnimationQueue is made per loadView
 * call and shared by every view in it.
 */
package com.fenrilio.helper.scale;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.rebound.AnimationQueue;
import com.fenrilio.helper.sign.SignatureCheck;

/**
 * {@link ScaleScreenHelper}的实现<br>
 * 尺寸按 屏幕宽度/美工图宽度 缩放，文字大小再乘以factor。
 * tag的写法见{@link ScaleOptionParser}：(宽,高,字号) [内边距] {外边距} /最小宽-最大宽,最小高-最大高\ 以及动画字母。
 */
@SignatureCheck
public final class ScaleScreenHelperFactory extends ScreenSizeBase implements ScaleScreenHelper {

	private final int designWidth;

	private final float factor;

	private final ScaleOptionParser parser = new ScaleOptionParser();

	private ScaleScreenHelperFactory(Context context, int designWidth, float factor) {
		super(context);
		this.designWidth = designWidth;
		this.factor = factor;
	}

	public static ScaleScreenHelper create(Context context, int designWidth, float factor) {
		return new ScaleScreenHelperFactory(context, designWidth, factor);
	}

	@Override
	public <V extends ViewGroup> V loadView(V viewGroup) {
		AnimationQueue animationQueue = new AnimationQueue();
		apply(viewGroup, animationQueue);
		return viewGroup;
	}

	private void apply(View view, AnimationQueue animationQueue) {
		if (view.getTag() instanceof String) {
			parser.applyOptions((String) view.getTag(), view, this, animationQueue);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				apply(group.getChildAt(i), animationQueue);
			}
		}
	}

	@Override
	public int getWidthHeight(int designSize) {
		// Computed as a floating-point ratio and then truncated: with design width 750 on a
		// 1080-pixel screen, 100 maps to 144, and 33 maps to 47.52, cut to 47.
		return (int) ((float) designSize * screenWidth / designWidth);
	}

	/** Positive design sizes are scaled; 0 and the layout constants -1, -2 stay as they are. */
	private int size(int designSize) {
		return designSize > 0 ? getWidthHeight(designSize) : designSize;
	}

	void loadViewWidthHeightSize(View view, int width, int height, int textSize) {
		loadViewWidthHeight(view, width, height);
		loadViewSize(view, textSize);
	}

	void loadViewWidthHeight(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view without params gets new plain LayoutParams; otherwise width and height are
		// changed and the params are set again so the change takes effect.
		if (params == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(size(width), size(height)));
		} else {
			params.width = size(width);
			params.height = size(height);
			view.setLayoutParams(params);
		}
	}

	/** 文字大小（只对TextView及其子类） */
	void loadViewSize(View view, int textSize) {
		// The pixel size is scaled and truncated first, then multiplied by factor: design 30 at
		// 750 to 1080 gives 43, and factor 1.2 makes that 51.6 px.
		if (view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getWidthHeight(textSize) * factor);
		}
	}

	void loadViewPadding(View view, int left, int top, int right, int bottom) {
		// Padding and margins go through getWidthHeight directly, so negative values are scaled
		// too, unlike in size().
		view.setPadding(getWidthHeight(left), getWidthHeight(top), getWidthHeight(right), getWidthHeight(bottom));
	}

	void loadViewMargin(View view, int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Existing non-margin params are copied into new MarginLayoutParams, which keep only their
		// width and height; missing params become wrap_content on both axes.
		ViewGroup.MarginLayoutParams margin = params instanceof ViewGroup.MarginLayoutParams
				? (ViewGroup.MarginLayoutParams) params
				: new ViewGroup.MarginLayoutParams(params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
		margin.setMargins(getWidthHeight(left), getWidthHeight(top), getWidthHeight(right), getWidthHeight(bottom));
		view.setLayoutParams(margin);
	}

	/** 最小、最大宽高 */
	void loadViewMinMax(View view, int minWidth, int maxWidth, int minHeight, int maxHeight) {
		view.setMinimumWidth(getWidthHeight(minWidth));
		view.setMinimumHeight(getWidthHeight(minHeight));
		// Maximum sizes are applied only to TextView and its subclasses, while the minimums apply
		// to any view.
		if (view instanceof TextView) {
			((TextView) view).setMaxWidth(getWidthHeight(maxWidth));
			((TextView) view).setMaxHeight(getWidthHeight(maxHeight));
		}
	}
}
