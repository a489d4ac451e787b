/*
 * A LinearLayout animated by its own spring: start() makes it visible and springs it from 0 to 1,
 * while stop() springs it back toward 0.
 */
package com.fenrilio.helper.view.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrilio.helper.rebound.ViewAnimations;
import com.fenrilio.helper.rebound.simple.ReboundAnimation;
import com.fenrilio.helper.rebound.simple.SimpleReboundAnimation;

public class ReboundLayout extends LinearLayout {
	
	private ReboundAnimation rebound;
	
	public ReboundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		rebound = new SimpleReboundAnimation(this, ViewAnimations.springSystem.createSpring(), 1000);
	}
	
	public void start(){
		// The end value is set before the current value is reset to 0, so each start replays from
		// 0 even after an earlier run has finished.
		rebound.setEndValue(1);
		rebound.setCurrentValue(0);
		
		setVisibility(View.VISIBLE);
	}
	
	public void stop(){
		rebound.setEndValue(0);
	}

	
}
