package telterix.screen854480;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: starts the program, applies the steps given on the command line and saves
 * what the screen shows after each step as target/frames/stepN.png. Steps: tap:X,Y, key:NAME
 * (an Android KEYCODE_ name without the prefix, e.g. DPAD_RIGHT, BACK, 0), hold:NAME,MS, wait:MS,
 * restart (the activity stops and a new one starts on the same files).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		System.setProperty("start.steps", String.join(" ", args));
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		GameHost host = GameHost.start();
		System.out.println("step0: " + host.save("step0"));
		int n = 1;
		for (String step : System.getProperty("start.steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			String[] p = step.split(":", 2);
			if (p[0].equals("restart")) {
				host.stop();
				host = GameHost.start();
			} else if (p[0].equals("tap")) {
				String[] xy = p[1].split(",");
				host.tap(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
			} else if (p[0].equals("key")) {
				host.key(KeyEvent.keyCodeFromString("KEYCODE_" + p[1]));
			} else if (p[0].equals("hold")) {
				String[] km = p[1].split(",");
				host.hold(KeyEvent.keyCodeFromString("KEYCODE_" + km[0]), Long.parseLong(km[1]));
			} else {
				host.run(Long.parseLong(p[1]));
			}
			host.run(200);
			System.out.println("step" + n + " " + step + ": " + host.save("step" + n));
			n++;
		}
		host.stop();
	}
}
