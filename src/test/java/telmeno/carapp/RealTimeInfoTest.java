package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telmeno.component.DialView;
import com.telmeno.model.DataStream;
import com.telmeno.ot100.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.CarAdapter;
import standin.Link;

@RunWith(RobolectricTestRunner.class)
public class RealTimeInfoTest {

	private ActivityController<RealTimeInfoActivity> page;

	private DialView startFirstPage() {
		Link.connect(RuntimeEnvironment.getApplication());
		page = Robolectric.buildActivity(RealTimeInfoActivity.class).setup();
		return (DialView) ((ViewGroup) page.get().findViewById(R.id.realtime_page1_rl)).getChildAt(0);
	}

	@After
	public void stopPolling() {
		page.pause().stop().destroy();
	}

	@Test
	public void firstPageShowsTheAdaptersRpm() {
		CarAdapter.reset().rpm = 1726;
		final DialView dial = startFirstPage();
		assertEquals("RPM", dial.title);
		Link.waitFor(() -> "1726.0".equals(dial.value));
	}

	@Test
	public void pickedStreamIsTheOneThePageShows() {
		CarAdapter.reset().speed = 88;
		final DialView dial = startFirstPage();
		RealTimeInfoActivity activity = page.get();
		activity.findViewById(10).performClick(); // the hand over the dial
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		page.pause(); // the picker now covers the page

		DataStreamSelectActivity picker = Robolectric.buildActivity(DataStreamSelectActivity.class, pick)
				.setup().get();
		ListView list = (ListView) picker.findViewById(R.id.data_stream_select_List);
		// the adapter's supported PIDs (0x25) arrive and mark their rows
		Link.waitFor(() -> DataStreamSelectActivity.selectedStreams != null
				&& DataStreamSelectActivity.selectedStreams.contains("0d"));
		int row = 0;
		while (((DataStream) list.getAdapter().getItem(row)).getId() != 18) {
			row++;
		}
		shadowOf(list).performItemClick(row);
		assertTrue(picker.isFinishing());

		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
		page.resume();
		assertEquals("VSS", dial.title);
		Link.waitFor(() -> "88.0".equals(dial.value));
	}
}
