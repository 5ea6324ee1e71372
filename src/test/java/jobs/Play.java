package jobs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (README): starts the server stand-in and Android_Metown, then plays the steps
 * of -Dsteps, separated by ';': tap:x,y  click:text  type:text  key:back|<code>  wait:ms. After
 * each step it writes what the screen shows to target/play/NN.png.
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
		for (String step : steps.split(";")) {
			String s = step.trim();
			if (s.isEmpty())
				continue;
			int c = s.indexOf(':');
			String verb = c < 0 ? s : s.substring(0, c), arg = c < 0 ? "" : s.substring(c + 1);
			switch (verb) {
			case "tap":
				String[] xy = arg.split(",");
				g.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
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
		}
	}
}
