package telmeno.carapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.CarAdapter;
import standin.ServerStandIn;

/**
 * The start command (see README), not a test: Robolectric hosts the app as a phone would. It
 * creates Main_App, sets the stand-ins going, launches HomeActivity (or -Dactivity=class name),
 * runs the started services, lets the app run -Dseconds (5) and saves the screen as
 * target/<activity>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		CarAdapter.reset();
		ServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("activity", HomeActivity.class.getName());
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();

		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 5);
		while (System.currentTimeMillis() < end) {
			Intent started;
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
				Robolectric.buildService(service, started).create().startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target", activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + png.getAbsolutePath());
	}
}
