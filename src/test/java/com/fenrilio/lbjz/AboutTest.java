/*
 * Drives the about, company-profile, share and agreement screens under Robolectric against
 * ServerTest's server. The about info comes from a request that the application's AboutModular
 * built; the tests read it out with field and run it through AsyTask.run, because the normal path
 * stops at the licence check. They then check what the screens show and which intents their clicks
 * start. One test also checks that the loaded info is kept for later screens and that the update
 * check stays silent once the about screen is gone.
 */
package com.fenrilio.lbjz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fenrilio.helper.http.AsyTask;
import com.fenrilio.lbjz.activity.AboutUsActivity;
import com.fenrilio.lbjz.activity.AgreementActivity;
import com.fenrilio.lbjz.activity.CompanyProfileActivity;
import com.fenrilio.lbjz.activity.HomeActivity;
import com.fenrilio.lbjz.dialog.ShareDialog;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.fenrilio.lbjz.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends ServerTest {

	/**
	 * The service phone the server's about info returns; both the phone label and the dial intent
	 * must show it.
	 */
	private static final String PHONE = "04511234567";

	/** Drawn as the start draws: the logo from the server replaces the 48 px default. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aboutUsShowsVersionProfileUpdateAndCall() throws Exception {
		ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
		AboutUsActivity activity = controller.get();
		// The version label is filled during setup, before any request runs.
		assertEquals("v1.0", text(activity, R.id.about_version_name_one));
		// Before the info arrives, the profile and the call open nothing.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.about_us_company_profile).performClick();
		activity.findViewById(R.id.about_us_customer_service).performClick();
		// The call still opens its confirm dialog before the phone is known; confirming it starts
		// nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Behind the licence check: the about request AboutModular sent for this screen.
		AsyTask.run(activity, field(LBJZApplication.AboutModular, "getHomeAbout"));
		assertEquals(PHONE, text(activity, R.id.about_service_phone));
		ImageView logo = (ImageView) activity.findViewById(R.id.about_logo);
		// The logo arrives later than the request's callbacks, so the loop idles the looper up to
		// 100 times, 50 ms apart, until the bitmap is 64 px wide.
		for (int i = 0; i < 100 && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() != 64; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());

		// With no update available the check toasts that there is none and its latest dialog is no
		// longer showing.
		activity.findViewById(R.id.about_us_update).performClick();
		idle();
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		activity.findViewById(R.id.about_us_company_profile).performClick();
		Intent profile = shadowOf(activity).getNextStartedActivity();
		// The profile screen is built from the intent the click started, as the system would build
		// it.
		CompanyProfileActivity company = Robolectric.buildActivity(CompanyProfileActivity.class, profile).setup().get();
		assertTrue(text(company, R.id.company_profile_content).startsWith("LBJZ家政扎根哈尔滨"));

		// Now that the phone is known, confirming gives ACTION_DIAL with a tel: URI, which opens
		// the dialer without placing the call.
		activity.findViewById(R.id.about_us_customer_service).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:" + PHONE), dial.getData());
		controller.destroy();
	}

	@Test
	public void aboutInfoIsCachedAndUpdateToastsOnlyOnTheAboutScreen() throws Exception {
		ActivityController<AboutUsActivity> first = Robolectric.buildActivity(AboutUsActivity.class).setup();
		AsyTask.run(first.get(), field(LBJZApplication.AboutModular, "getHomeAbout"));
		// The update check is run after the screen is destroyed, and the toast count must not
		// change.
		first.destroy();
		int toasts = ShadowToast.shownToastCount();
		UmengUpdateAgent.update(first.get());
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());

		// A later screen gets the loaded info at once, with no request.
		ActivityController<AboutUsActivity> second = Robolectric.buildActivity(AboutUsActivity.class).setup();
		// The phone shows straight after setup, with no AsyTask.run for this screen.
		assertEquals(PHONE, text(second.get(), R.id.about_service_phone));
		second.destroy();
	}

	@Test
	public void shareHandsTheLinkToTheChooser() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.drawer_share_friends).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The share entry opens a ShareDialog rather than starting anything directly.
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		dialog.findViewById(R.id.share_friend).performClick();
		// Choosing the friend entry dismisses the dialog before the chooser is checked.
		assertFalse(dialog.isShowing());

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real SEND intent in EXTRA_INTENT; its text ends with the share
		// link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://203.0.113.10/index.php/Api/User/share"));
	}

	@Test
	public void agreementPageLoadsTheAgreement() {
		AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		assertEquals("协议", text(activity, R.id.title_center_text));
		WebView web = (WebView) activity.findViewById(R.id.agreement_web_view);
		// The WebView shadow records the last URL loaded; the agreement comes from a different
		// host than the API prefix.
		assertEquals("http://203.0.113.1/index.php/Api/User/agreement", shadowOf(web).getLastLoadedUrl());
	}
}
