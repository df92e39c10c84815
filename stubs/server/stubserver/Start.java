package stubserver;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: runs the replacement server in this JVM, points the app's hosts at it, launches
 * the app's launcher activity on Robolectric, lets the app run (the splash waits 3 s), then prints
 * the activity in front with its texts and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure f : result.getFailures()) {
			System.out.println("START FAILED: " + f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		new AcademyServer().start();
		AppHost host = new AppHost();
		host.launch();
		Activity front = host.run(Long.getLong("start.millis", 6000));
		System.out.println("IN FRONT: " + AppHost.describe(front));
		AppHost.screenshot(front, new File("target/start.png"));
		System.out.println("SCREEN: target/start.png");
	}
}
