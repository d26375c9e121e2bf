/*
 * Checks the live data screen and its helpers against CarAdapter: the first dial shows the car's
 * RPM, a stream picked in DataStreamSelectActivity replaces the dial's stream, gauge redraw
 * threads end with the page, panel labels span their range, and both the picker and
 * RealTimeInfoManager poll again after being stopped. Tests that build the page keep its
 * controller so the @After step can stop its polling; tests that end it themselves clear the field
 * first. Values arrive from background reads, so assertions wait through Link.waitFor.
 */
package telmeno.carapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telmeno.component.DialView;
import com.telmeno.model.DataStream;
import com.telmeno.ot100.R;
import com.zenmeno.android.iCard.view.ArcView;
import com.zenmeno.android.iCard.view.PanelImageView;
import com.zenmeno.android.iCard.view.RoundView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

	/**
	 * Held so that stopPolling can end the page after the test.
	 */
	private ActivityController<RealTimeInfoActivity> page;

	private DialView startFirstPage() {
		Link.connect(RuntimeEnvironment.getApplication());
		page = Robolectric.buildActivity(RealTimeInfoActivity.class).setup();
		// The dial is the first child of the page 1 layout.
		return (DialView) ((ViewGroup) page.get().findViewById(R.id.realtime_page1_rl)).getChildAt(0);
	}

	@After
	public void stopPolling() {
		if (page != null) {
			page.pause().stop().destroy();
		}
	}

	@Test
	public void firstPageShowsTheAdaptersRpm() {
		CarAdapter.reset().rpm = 1726;
		final DialView dial = startFirstPage();
		assertEquals("RPM", dial.title);
		// The value is the reading as a float string, so 1726 appears as "1726.0".
		Link.waitFor(() -> "1726.0".equals(dial.value));
	}

	@Test
	public void pickedStreamIsTheOneThePageShows() {
		CarAdapter.reset().speed = 88;
		final DialView dial = startFirstPage();
		RealTimeInfoActivity activity = page.get();
		activity.findViewById(10).performClick(); // the hand over the dial
		// The picker is started for a result, and that same intent is later handed back with
		// receiveResult.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		page.pause(); // the picker now covers the page

		DataStreamSelectActivity picker = Robolectric.buildActivity(DataStreamSelectActivity.class, pick)
				.setup().get();
		ListView list = (ListView) picker.findViewById(R.id.data_stream_select_List);
		// the adapter's supported PIDs (0x25) arrive and mark their rows
		Link.waitFor(() -> DataStreamSelectActivity.supportedStreams != null
				&& DataStreamSelectActivity.supportedStreams.contains("0d"));
		int row = 0;
		// Searches for the row whose stream id is 18; the rows must contain it, or the loop runs
		// past the adapter's end.
		while (((DataStream) list.getAdapter().getItem(row)).getId() != 18) {
			row++;
		}
		shadowOf(list).performItemClick(row);
		assertTrue(picker.isFinishing());

		// The result carries no data; after resuming, the dial must show the picked stream and the
		// car's speed of 88.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
		page.resume();
		assertEquals("VSS", dial.title);
		Link.waitFor(() -> "88.0".equals(dial.value));
	}

	/** The threads that redraw a gauge view (RoundView, ArcView, SquarePanel). */
	private static Set<Thread> redrawThreads() {
		// Collects every thread currently running a run method of a class in that package.
		Set<Thread> threads = new HashSet<Thread>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().startsWith("com.zenmeno.android.iCard.view.") && frame.getMethodName().equals("run"))
					threads.add(thread.getKey());
		return threads;
	}

	@Test
	public void gaugeRedrawThreadsEndWithThePage() throws InterruptedException {
		// Threads already running are excluded so only those this page starts are counted.
		final Set<Thread> before = redrawThreads();
		CarAdapter.reset();
		startFirstPage();
		ViewGroup root = (ViewGroup) page.get().findViewById(R.id.realtime_page1_rl);
		root.addView(new RoundView(page.get(), null));
		root.addView(new ArcView(page.get(), null));
		// six SquarePanels on the fourth page, the RoundView and the ArcView
		final Set<Thread> started = new HashSet<Thread>();
		Link.waitFor(() -> {
			started.addAll(redrawThreads());
			started.removeAll(before);
			// Eight new threads means every gauge has started redrawing before the page is torn
			// down.
			return started.size() == 8;
		});
		page.pause().stop().destroy();
		page = null;
		for (Thread thread : started) {
			// Each thread gets up to 2 s to end after destroy.
			thread.join(2000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void panelLabelsRunFromTheMinimumToTheMaximum() {
		final List<String> texts = new ArrayList<String>();
		// The Canvas subclass records every drawText call in place of drawing; the last nine are
		// the scale labels.
		new PanelImageView(RuntimeEnvironment.getApplication(), null).draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		// the default range, -100 to 100, counted down in 8 steps
		assertEquals(Arrays.asList("100", "75", "50", "25", "0", "-25", "-50", "-75", "-100"),
				texts.subList(texts.size() - 9, texts.size()));
	}

	@Test
	public void pickerReadsAgainWhenTheUserComesBack() throws InterruptedException {
		CarAdapter.reset();
		Link.connect(RuntimeEnvironment.getApplication());
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), DataStreamSelectActivity.class)
				.putExtra("group_index", 1).putExtra("button_mark", 1);
		ActivityController<DataStreamSelectActivity> picker = Robolectric
				.buildActivity(DataStreamSelectActivity.class, pick).setup();
		final View progress = picker.get().findViewById(R.id.data_stream_select_Progress);
		Link.waitFor(() -> progress.getVisibility() != View.VISIBLE);
		Thread.sleep(300); // its poll ends with the first answer

		// A full stop and restart cycle must let the picker reach a hidden progress view again
		// before it is destroyed.
		picker.pause().stop().restart().start().resume();
		Link.waitFor(() -> progress.getVisibility() != View.VISIBLE);
		picker.pause().stop().destroy();
	}

	@Test
	public void pollerStartsAgainAfterItStopped() throws InterruptedException {
		CarAdapter.reset();
		Link.connect(RuntimeEnvironment.getApplication());
		// Start, stop, wait for the loop to end, then start again: a map reaching the new listener
		// shows the poller can be restarted.
		RealTimeInfoManager poller = new RealTimeInfoManager(RuntimeEnvironment.getApplication());
		poller.start();
		poller.stop();
		Thread.sleep(1500); // the poll loop ends after its second
		final Map[] read = { null };
		poller.setListener((group, map) -> read[0] = map);
		poller.start();
		Link.waitFor(() -> read[0] != null);
		poller.stop();
	}
}
