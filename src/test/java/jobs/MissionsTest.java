package jobs;

import static org.junit.Assert.assertEquals;

import component.MenuRect;
import component.Screen;

import java.util.function.Supplier;

import midlet.Metown;

import obj.Scene;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

import screens.ScreenCity;
import screens.ScreenMenuButton;

import server.Catalog;
import server.World;

/** Missions, the herald's event and quiz, the bulletin and the billboard: reached from the town's NPCs, goods and the HUD. */
@RunWith(microedition.MidpRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MissionsTest {

	static Game g;
	static World.Player me;
	static final Catalog.Mission FIRST = Catalog.mission(101);

	@Test
	public void a_theNewsOfferAMissionToTakeAndItsGuide() {
		g = new Game();
		g.enterCity();
		me = g.server.world().player(Metown.Account);
		g.tap(685, 68); // the news box's close button
		g.until("the offered mission", 8000, () -> g.shows(FIRST.aim));
		g.click(Screen.getCmdName(16));
		g.click(Screen.getTxtText("screencity.txt", "46"));
		assertEquals(2, state(FIRST));
		g.until("the walk to the guide's target", 15000, () -> Scene.mPlayer.iGridX == 10 && Scene.mPlayer.iGridY == 18);
	}

	@Test
	public void b_theTaskListWalksToTheNpcAndTheAimAndGivesUp() {
		String row = FIRST.name + Screen.getComponentTxtText("1006");
		for (String to : new String[] { Catalog.npc(FIRST.npc).name, "Courtyard", Catalog.npc(FIRST.npc).name }) {
			// the mission's NPC, the place of its aim, and back to the NPC
			hud();
			g.click(row);
			g.click(to);
			g.until("the walk to " + to, 15000, () -> to.equals("Courtyard") ? Scene.mPlayer.iGridX == 10 && Scene.mPlayer.iGridY == 18
					: Math.abs(Scene.mPlayer.iGridX - 8) + Math.abs(Scene.mPlayer.iGridY - 9) <= 2);
		}
		hud();
		g.click(row);
		g.click(Screen.getComponentTxtText("1010"));
		g.until("the mission given up", 8000, () -> state(FIRST) == 0);
	}

	@Test
	public void c_takeAndHandInAtTheMayor() {
		tapGrid(8, 9, 20);
		g.click(FIRST.name + "(" + Screen.getTxtText("screencity.txt", "45"));
		g.click(Screen.getCmdName(16));
		g.click(Screen.getCmdName(1));
		int coins = world(() -> {
			me.addCount(FIRST.counter); // the seed sown in the courtyard (the farming job)
			return me.gmoney;
		});
		tapGrid(8, 9, 30); // a second tap on the same point would be taken for the first
		g.click(FIRST.name + "(" + Screen.getTxtText("screencity.txt", "43"));
		g.click(Screen.getTxtText("screencity.txt", "56"));
		g.click(Screen.getCmdName(0));
		assertEquals(4, state(FIRST));
		assertEquals(coins + FIRST.gmoney, (int) world(() -> me.gmoney));
		g.until("the experience in the HUD", 5000, () -> Metown.curExperience == FIRST.exp && Metown.maxExperience == 100);
	}

	@Test
	public void d_signUpForTheHeraldsEvent() {
		tapGrid(15, 13, 25);
		g.click((String) Catalog.npc(5).buttons[0][0]);
		g.click("\u62a5\u540d"); // the code's own label of the sign-up button
		g.until("the sign-up", 8000, () -> world(() -> g.server.world().activities.getOrDefault(1, java.util.Collections.emptySet()).contains(me.account)));
	}

	@Test
	public void e_answerTheHeraldsQuiz() {
		Object[] q = world(() -> Catalog.QUIZ[(int) (g.server.world().day() * 5 % Catalog.QUIZ.length)]);
		int right = (Integer) q[2];
		tapGrid(15, 13, 35);
		g.click((String) Catalog.npc(5).buttons[1][0]);
		g.click("Today's questions");
		g.click((char) ('A' + right - 1) + ". " + ((String[]) q[1])[right - 1]);
		g.until("the verdict", 8000, () -> g.shows("Right!"));
		assertEquals(10, (int) world(() -> me.count("quizscore")));
		g.tap(400, 440); // beside the answer's box closes the quiz
		g.until("the quiz closed", 5000, () -> ScreenCity.SubScreen == null);
	}

	@Test
	public void f_readTheBulletinFromTheMayor() {
		tapGrid(8, 9, 25);
		g.click((String) Catalog.npc(1).buttons[0][0]);
		g.click(Catalog.BULLETINS[1][0]);
		g.until("the notice", 8000, () -> g.shows(Catalog.BULLETINS[1][1]));
		g.tap(665, 70); // the close button
		g.until("the bulletin closed", 5000, () -> ScreenCity.SubScreen == null);
	}

	@Test
	public void g_billboardGoodsRankAndShowAPlayer() {
		World.Player top = world(() -> g.server.world().newPlayer());
		world(() -> top.level = 5);
		tapGrid(6, 7, 20);
		g.click((String) Catalog.BILLBOARDS[0][1]);
		g.click(top.account + "(" + top.name + ")");
		g.click(Screen.getCmdName(11));
		g.until("the player's profile", 8000, () -> g.shows(Screen.getTabsTxtText("1078")) && g.shows(top.name));
	}

	static <T> T world(Supplier<T> read) {
		synchronized (g.server.world()) {
			return read.get();
		}
	}

	static int state(Catalog.Mission m) {
		return world(() -> me.missions.containsKey(m.id) ? me.missions.get(m.id)[0] : 0);
	}

	/** Taps the object standing on grid gx,gy, up pixels above the grid's point. */
	static void tapGrid(int gx, int gy, int up) {
		g.tap(Scene.MapX + (gx - gy + 1) * 32, Scene.MapY + (gx + gy + 1) * 16 - up);
	}

	/** The HUD's task button. */
	static void hud() {
		MenuRect r = ScreenCity.sMenu.menuRect[ScreenMenuButton.MENUTECT_TYPE_TASK];
		g.tap(r.x + r.w / 2, r.y + r.h / 2);
	}
}
