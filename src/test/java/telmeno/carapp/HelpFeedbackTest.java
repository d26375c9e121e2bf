/*
 * Checks three screens reached from help: a help row opens a bundled HTML page, the life archive
 * form keeps what is saved and shows it on reopening, and the feedback form posts its fields to a
 * ServerStandIn. Activities are built with Robolectric and the started intents are passed on by
 * hand; the feedback test polls the main looper because sending finishes off the main thread.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.telmeno.app.AppConfig;
import com.telmeno.ot100.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

	@Test
	public void helpRowOpensItsPage() throws Exception {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		ListView rows = (ListView) help.findViewById(R.id.help_List);
		// Row 1 is clicked with a null view; the screen reacts to the position only.
		rows.performItemClick(null, 1, 1);
		Intent next = shadowOf(help).getNextStartedActivity();
		Web_Activity web = Robolectric.buildActivity(Web_Activity.class, next).setup().get();
		String url = shadowOf(web.webView).getLastLoadedUrl();
		assertEquals("file:///android_asset/help_en/trip_analyze_scoring_rules.html", url);
		// The URL prefix is stripped to open the same file from the assets, which must exist and
		// be non-empty, so a page named in the list but not bundled fails here.
		assertTrue(web.getAssets().open(url.substring("file:///android_asset/".length())).available() > 0);
	}

	@Test
	public void lifeArchiveKeepsWhatIsSaved() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		((ListView) help.findViewById(R.id.help_List)).performItemClick(null, 3, 3);
		// Row 3 starts the life archive.
		Intent open = shadowOf(help).getNextStartedActivity();
		LifeArchive_Activity archive = Robolectric.buildActivity(LifeArchive_Activity.class, open).setup().get();
		((EditText) archive.findViewById(R.id.life_archive_BloodType)).setText(" AB ");
		((EditText) archive.findViewById(R.id.life_archive_Address)).setText("1 Main Street");
		archive.findViewById(R.id.life_archive_Save).performClick();
		// Saving finishes the form.
		assertTrue(archive.isFinishing());

		// Reopening with the same intent reads the values back from storage: the blood type comes
		// back trimmed, from " AB " to "AB", the address unchanged.
		LifeArchive_Activity reopened = Robolectric.buildActivity(LifeArchive_Activity.class, open).setup().get();
		assertEquals("AB", ((EditText) reopened.findViewById(R.id.life_archive_BloodType)).getText().toString());
		assertEquals("1 Main Street", ((EditText) reopened.findViewById(R.id.life_archive_Address)).getText().toString());
	}

	@Test
	public void feedbackArrivesAtTheServer() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		FeedbackActivity form = Robolectric.setupActivity(FeedbackActivity.class);
		((EditText) form.findViewById(R.id.feedback_Email)).setText("driver@mail.example");
		((EditText) form.findViewById(R.id.feedback_Content)).setText("The speed reads 5 km/h too high");
		form.findViewById(R.id.feedback_Send).performClick();
		// Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so the posted
		// result can finish the form.
		for (int i = 0; i < 100 && !form.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first body the server received; the title is the one AppConfig supplies, not one the
		// user typed.
		JSONObject kept = server.feedback.get(0);
		assertEquals("driver@mail.example", kept.getString("email"));
		assertEquals("The speed reads 5 km/h too high", kept.getString("content"));
		assertEquals(AppConfig.getFeedbackTitle(), kept.getString("title"));
		assertEquals(form.getString(R.string.feedback_toast_Success), ShadowToast.getTextOfLatestToast());
	}
}
