/*
 * A ListView that plays a staggered entrance on its visible rows after each adapter is set, and
 * stays disabled until the sequence ends. setAdapter calls start, which posts message 0 after 500
 * ms. The handler treats msg.what as a child index: it starts that row's ReboundLayout and
 * schedules the next index 75 ms later. The scroll listener keeps count equal to the visible item
 * count, which bounds the chain, and end() clears the flags and re-enables the list.
 */
package com.fenrilio.helper.view.rebound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenrilio.helper.sign.SignatureCheck;
import com.fenrilio.helper.sign.SignVerifier;

@SignatureCheck
@SuppressLint("HandlerLeak")
public final class ReboundListView extends ListView {

	private boolean isStart;
	
	private boolean isPlay;
	
	private boolean isFirst;
	
	private int count;
	
	/**
	 * Example: with count 5 and 8 children, index 2 starts row 2 and posts index 3. If a child is
	 * not a ReboundLayout before any row has played, count grows by one and the next index is
	 * tried at once, so leading non-rebound children do not shorten the run. After a row has
	 * played, such a failure ends the sequence.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			
			if(msg.what < count && msg.what < getChildCount()){
				
				try {
					((ReboundLayout) getChildAt(msg.what)).start();
					
					sendEmptyMessageDelayed(msg.what + 1, 75);
					
					isPlay = true;
				} catch (Exception e) {
					if(!isPlay){
						count++;
						sendEmptyMessage(msg.what + 1);
					} else {
						end();
					}
				}
			} else {
				end();
			}
		};
	};
	
	public ReboundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// count changes only when SignVerifier.verify returns true; otherwise it keeps its
				// old value, and while it is 0 the handler calls end() on index 0 at once.
				if(SignVerifier.verify(getContext(), ReboundListView.this))
					count = visibleItemCount;
			}
		});
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);

		start();
	}

	public void start(){
		// Guards against a second setAdapter during a run posting a parallel chain of messages.
		if(!isStart){
			isStart = true;
			isFirst = true;
			isPlay = false;
			
			handler.sendEmptyMessageDelayed(0, 500);
			
			setEnabled(false);
		}
	}
	
	public void end() {
		isStart = false;
		isFirst = false;
		
		setEnabled(true);
	}
	
	public boolean isFirst(){
		return isFirst;
	}
}
