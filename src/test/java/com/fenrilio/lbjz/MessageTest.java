/*
 * Checks paging in the message center against 12 seeded messages. The screen's own GetMessageIndex
 * object is run by hand after setup and after each refresh call, and its page field shows which
 * page the pull listener asked for. Pull-up appends page 2, a further pull-up at the end leaves
 * the page at 2, and pull-down resets to page 1 and replaces the rows.
 */
package com.fenrilio.lbjz;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.MessageCenterActivity;
import com.fenrilio.lbjz.conn.GetMessageIndex;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MessageTest extends ServerTest {

	/** 12 seed messages, 10 a page: pull-up appends page 2, then at the end asks for nothing; pull-down starts over. */
	@Test
	public void pullUpLoadsTheRestThenStopsAtTheEnd() throws Exception {
		login();
		MessageCenterActivity m = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		// Reusing the screen's request object is what lets the page assertions below see what the
		// listener set.
		GetMessageIndex request = field(m, "getMessageIndex");
		AsyTask.run(m, request);
		PullToRefreshListView pull = (PullToRefreshListView) m.findViewById(R.id.message_center_list_view);
		ListView list = pull.getRefreshableView();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("欢迎使用LBJZ家政", content(list, 0));

		PullToRefreshBase.OnRefreshListener<ListView> listener = field(pull, "onRefreshListener");
		listener.onPullUpToRefresh(pull);
		assertEquals("2", request.page);
		AsyTask.run(m, request, 2);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("您的地址已更新", content(list, 11));

		// With all 12 rows loaded, a further pull-up must not advance to page "3".
		listener.onPullUpToRefresh(pull);
		assertEquals("2", request.page);

		listener.onPullDownToRefresh(pull);
		assertEquals("1", request.page);
		AsyTask.run(m, request, 1);
		// Back to 10 rows shows that pull-down replaced the list rather than appending to it.
		assertEquals(10, list.getAdapter().getCount());
	}

	/**
	 * Builds the row fresh from the adapter with no recycled view, so the text reflects the
	 * adapter's data.
	 */
	private static String content(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.message_center_content)).getText().toString();
	}
}
