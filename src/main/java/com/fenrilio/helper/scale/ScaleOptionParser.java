/*
 * Reads a per-view option string and applies it: one entry animation is queued on the given
 * AnimationQueue, then bracketed number groups resize the view, set padding and margins, or set
 * min and max values through ScaleScreenHelperFactory. Each group is optional and parsed on its
 * own, so a malformed group is skipped while the others still apply.
 */
package com.fenrilio.helper.scale;

import android.view.View;

import com.fenrilio.helper.rebound.AnimationQueue;
import com.fenrilio.helper.rebound.ViewAnimations;

/**
 * 解析View的缩放配置字符串
 */
class ScaleOptionParser {

	/**
	 * Scratch field reused by every group below; it holds only the most recent split result.
	 */
	private String[] values;

	void applyOptions(String option, View view, ScaleScreenHelperFactory scale,
				AnimationQueue animationQueue) {
		if (option != null && !option.equals("")) {
			// 动画
			if (option.contains("s")) { // 缩放
				animationQueue
						.add(ViewAnimations.scale(view, 1));

			} else if (option.contains("t")) { // 淡入淡出
				animationQueue
						.add(ViewAnimations.alpha(view, 1));

			} else if (option.contains("l")) { // 从左边缓入到右边

				animationQueue
						.add(ViewAnimations.translationX(view, -view
								.getWidth()));

			} else if (option.contains("r")) { // 从右边缓入

				animationQueue.add(ViewAnimations.translationX(
						view, scale.screenWidth));
			} else if (option.contains("p")) { // 从上边缓入

				animationQueue
						.add(ViewAnimations.translationY(view, -view
								.getHeight()));

			} else if (option.contains("b")) { // 从底边缓入

				animationQueue
						.add(ViewAnimations.translationY(view, scale.screenHeight));
			}

			// 布局设置
			if ((values = splitBetween(option, "(", ")")) != null) { // 布局设置
				try {
					if (values.length == 3) {
						scale.loadViewWidthHeightSize(view,
								parseInt(values[0]), parseInt(values[1]),
								parseInt(values[2]));
					} else if (values.length == 2) {
						scale.loadViewWidthHeight(view, parseInt(values[0]),
								parseInt(values[1]));
					} else {
						scale.loadViewSize(view, parseInt(values[0]));
					}
				} catch (Exception e) {
				}
			}

			// 布边填充设置
			if ((values = splitBetween(option, "[", "]")) != null) { // 布边填充设置
				// Fewer than four values throw an index error, which is caught, and no padding is
				// applied.
				try {
					scale.loadViewPadding(view, parseInt(values[0]),
							parseInt(values[1]), parseInt(values[2]),
							parseInt(values[3]));
				} catch (Exception e) {
				}
			}

			// 布边间隔设置
			if ((values = splitBetween(option, "{", "}")) != null) { // 布边间隔设置
				try {
					scale.loadViewMargin(view, parseInt(values[0]),
							parseInt(values[1]), parseInt(values[2]),
							parseInt(values[3]));
				} catch (Exception e) {
				}
			}

			// 最小最大值设置
			if ((values = splitBetween(option, "/", "\\")) != null) { // 最小最大值设置
				// Both halves must be dash pairs. For example, "/10-20,30-40\" gives
				// loadViewMinMax(view, 10, 20, 30, 40).
				try {
					String[] op = values[0].split("-");
					int textSize = parseInt(op[0]);
					int width = parseInt(op[1]);
					op = values[1].split("-");
					scale.loadViewMinMax(view, textSize, width,
							parseInt(op[0]), parseInt(op[1]));
				} catch (Exception e) {
				}
			}
		}

	}

	private int parseInt(String s) {
		return Integer.parseInt(s);
	}

	/**
	 * Uses the first occurrence of each delimiter and splits the text between them on commas. It
	 * returns null when either delimiter is absent.
	 */
	private String[] splitBetween(String option, String before, String after) {
		if (option.contains(before) && option.contains(after)) {
			return option.substring(option.indexOf(before) + 1,
					option.indexOf(after)).split(",");
		}
		return null;
	}
}
