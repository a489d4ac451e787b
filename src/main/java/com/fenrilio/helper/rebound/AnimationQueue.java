/*
 * Plays springs one at a time: the first add starts at once, and each spring's one-shot at-rest
 * listener clears playing and starts the next. So adding A and then B runs B only after A settles
 * at 1.
 */
package com.fenrilio.helper.rebound;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

import java.util.LinkedList;

/**
 * 动画队列：依次播放加入的Spring（由0弹到1），上一个停下后播放下一个
 */
public class AnimationQueue {

	private final LinkedList<Spring> queue = new LinkedList<Spring>();

	private boolean playing;

	public void add(Spring spring) {
		spring.addListener(new SimpleSpringListener() {
			@Override
			public void onSpringAtRest(Spring spring) {
				spring.removeListener(this);
				playing = false;
				playNext();
			}
		});
		queue.add(spring);
		if (!playing) {
			playNext();
		}
	}

	private void playNext() {
		Spring next = queue.poll();
		if (next != null) {
			playing = true;
			next.setEndValue(1);
		}
	}
}
