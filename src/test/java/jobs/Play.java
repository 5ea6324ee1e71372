package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): starts the server stand-in (unless -Dmetown.server names a running
 * one) and Android_Metown, then plays the steps of -Dsteps, separated by ';': tap:x,y
 * hold:x,y,ms  drag:x1,y1,x2,y2  click:text  type:text  key:back|<code>  wait:ms. After each step
 * it writes what the screen shows to target/play/NN.png and prints the toasts that showed.
 */
@RunWith(microedition.MidpRunner.class)
public class Play {

	@Test
	public void play() {
		Game g = new Game();
		String steps = System.getProperty("steps", "wait:3000");
		int n = 0;
		g.idle(1000);
		g.save(new File("target/play/00-start.png"));
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (String step : steps.split(";")) {
			String s = step.trim();
			if (s.isEmpty())
				continue;
			int c = s.indexOf(':'), shown = toasts.size();
			String verb = c < 0 ? s : s.substring(0, c), arg = c < 0 ? "" : s.substring(c + 1);
			switch (verb) {
			case "tap":
				int[] xy = numbers(arg);
				g.tap(xy[0], xy[1]);
				break;
			case "hold":
				int[] h = numbers(arg);
				g.hold(h[0], h[1], h[2]);
				break;
			case "drag":
				int[] d = numbers(arg);
				g.drag(d[0], d[1], d[2], d[3]);
				break;
			case "click":
				g.click(arg);
				break;
			case "type":
				g.type(arg);
				break;
			case "key":
				g.key(arg.equalsIgnoreCase("back") ? android.view.KeyEvent.KEYCODE_BACK : Integer.parseInt(arg));
				break;
			case "wait":
				g.idle(Long.parseLong(arg));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + s);
			}
			g.idle(500);
			String name = String.format("target/play/%02d-%s.png", ++n, verb);
			g.save(new File(name));
			System.out.println("step " + n + " " + s + " -> " + name);
			for (Toast t : toasts.subList(shown, toasts.size()))
				System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(t), "text"));
		}
	}

	private static int[] numbers(String arg) {
		String[] a = arg.split(",");
		int[] n = new int[a.length];
		for (int i = 0; i < a.length; i++)
			n[i] = Integer.parseInt(a[i].trim());
		return n;
	}
}
