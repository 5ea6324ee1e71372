/*
 * Drives the city map screen directly, building byte maps in memory and reading back Scene's
 * static state and the frames queued on the game socket. setUp wires a ScreenContainer, its walk
 * notifier and a SocketClient into Metown, clears the queue, sets account 5 and map 0, and unloads
 * any map so statics from the previous test do not leak. Tests then load a map, place the player
 * with LoadMyRole, and check paths, doors, cross-map routes, other players, paint order, and a
 * frame split over a loopback socket.
 */
package screens;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import component.Event;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import json.JSONArray;
import json.JSONObject;

import midlet.Metown;

import net.SocketClient;

import obj.Player;
import obj.Scene;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import microedition.MidpRunner;

import org.robolectric.annotation.GraphicsMode;

/** The map scene through ScreenCity: map data, walking, doors, other players, paint order. */
@RunWith(MidpRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneTest {

	ScreenCity city;

	/** The frames queued on the game socket. */
	static Vector sent() throws Exception {
		// writeQueue is a private static field, so it is read by reflection with a null target;
		// each element is one frame as a byte array.
		Field f = SocketClient.class.getDeclaredField("writeQueue");
		f.setAccessible(true);
		return (Vector) f.get(null);
	}

	static String last() throws Exception {
		Vector q = sent();
		// The newest frame decoded as GB2312; the tests check its tail, where the JSON body ends.
		return new String((byte[]) q.lastElement(), "GB2312");
	}

	/** Rows of '.' grass, '#' blocked water, 'B' a building, in the layout LoadWorldMap reads. */
	static byte[] map(String... rows) {
		// Byte 0 is the width, byte 1 the height, then n terrain bytes row by row, then n building
		// bytes. For map("..#", ".B.") w is 3 and n is 6, giving 14 bytes: the '#' at index 2 sets
		// m[4] to 0x82, and the 'B' at index 4 sets m[12] to 1.
		int w = rows[0].length(), n = w * rows.length;
		byte[] m = new byte[2 + 2 * n];
		m[0] = (byte) w;
		m[1] = (byte) rows.length;
		for (int i = 0; i < n; i++) {
			char c = rows[i / w].charAt(i % w);
			m[2 + i] = (byte) (c == '#' ? 0x82 : 0);
			m[2 + n + i] = (byte) (c == 'B' ? 1 : 0);
		}
		return m;
	}

	@Before
	public void setUp() throws Exception {
		// Metown's canvas is private and static, so it is set by reflection with a null target.
		ScreenContainer canvas = new ScreenContainer();
		ScreenContainer.walk = canvas.new PlayerWalkNotify();
		ScreenContainer.socket = new SocketClient();
		Field f = Metown.class.getDeclaredField("canvas");
		f.setAccessible(true);
		f.set(null, canvas);
		// Cleared so that last() only sees frames sent during this test.
		sent().clear();
		Metown.Account = 5;
		Scene.MapID = 0;
		city = new ScreenCity();
		// UnLoadMap, the emptied slot 0 and ExitAutoMoveMode reset statics that would otherwise
		// carry over from the previous test.
		city.UnLoadMap();
		Scene.pPlayers[0] = Scene.mPlayer = null;
		Scene.ExitAutoMoveMode();
	}

	/** Taps grid (x, y) on screen and runs frames until the walk ends; returns the grids stood on. */
	String tapAndWalk(int x, int y) {
		// Grids are laid out isometrically, 64 pixels per step across and 32 down, so tapping grid
		// (4, 0) hits MapX + 160, MapY + 80.
		city.touchCoordinates(Scene.MapX + (x - y + 1) * 32, Scene.MapY + (x + y + 1) * 16);
		StringBuilder grids = new StringBuilder();
		// Frames run while a path target remains (pathX >= 0) or a step is still under way (iStep
		// > 0). The 200-frame cap makes a stuck walk fail instead of hang, and every frame asserts
		// that the player stands on a moveable grid.
		for (int i = 0; i < 200 && (Scene.pathX >= 0 || Scene.mPlayer.iStep > 0); i++) {
			city.UpdateView();
			assertEquals(0, Scene.CheckMoveable(Scene.mPlayer.iGridY, Scene.mPlayer.iGridX));
			grids.append(" " + Scene.mPlayer.iGridX + "," + Scene.mPlayer.iGridY);
		}
		return grids.toString();
	}

	@Test
	public void loadWorldMapReadsSizeTerrainAndBuildings() {
		// CheckMoveable takes (y, x): (0, 2) is the water, (1, 1) the building, and (2, 0) and (0,
		// 3) lie just outside the 3-by-2 map.
		city.LoadWorldMap(0, map("..#", ".B."));
		assertEquals(3, Scene.MapGridX);
		assertEquals(2, Scene.MapGridY);
		assertEquals((byte) 0x82, Scene.iMapData[0][2]);
		assertEquals(-1, Scene.iMapGoodsData[1][2]);
		assertEquals(0, Scene.CheckMoveable(0, 0));
		assertNotEquals(0, Scene.CheckMoveable(0, 2));
		assertNotEquals(0, Scene.CheckMoveable(1, 1));
		assertNotEquals(0, Scene.CheckMoveable(2, 0));
		assertNotEquals(0, Scene.CheckMoveable(0, 3));
	}

	@Test
	public void tapWalksAroundBlockedGridsAndGoodsWithAWalkNoticePerGrid() throws Exception {
		// Water fills column 2 in rows 0 to 3, and the goods added at x 2, y 4 block row 4. The
		// only crossing is therefore row 5, which the " 2,5 " in the walked grids proves.
		city.LoadWorldMap(0, map("..#..", "..#..", "..#..", "..#..", ".....", "....."));
		ScreenCity.LoadMyRole((byte) 0, (byte) 0);
		Scene.addGoods((byte) 14, (byte) 2, (byte) 4, 9, 0, 0, "", 0, new byte[][] { { 0 } });
		assertNotEquals(0, Scene.CheckMoveable(4, 2));

		String grids = tapAndWalk(4, 0);
		assertTrue(grids, grids.contains(" 2,5 ") && grids.endsWith(" 4,0"));
		assertEquals(3, Scene.iLastGridX);
		// The last queued frame is the walk notice msgid 3588 for the target, with x and y
		// zero-padded and a ten-digit scene.
		assertTrue(last(), last().endsWith("{\"msgid\":3588,\"x\":04,\"y\":00,\"scene\":0000000000}"));
	}

	@Test
	public void walkPassesNoDoorAndTheTargetDoorAsksForItsScene() throws Exception {
		city.LoadWorldMap(0, map("....", "....", "...."));
		ScreenCity.LoadMyRole((byte) 0, (byte) 0);
		// Door A sits at (1, 0) for scene 2000 and door B at (2, 0) for 3000; CheckDoorGrid takes
		// (y, x) and gives the door's index in order of adding, or -1.
		city.addDoor((byte) 1, (byte) 0, (byte) 0, 2000, "A");
		city.addDoor((byte) 2, (byte) 0, (byte) 0, 3000, "B");
		assertEquals(0, city.CheckDoorGrid(0, 1));
		assertEquals(-1, city.CheckDoorGrid(1, 1));

		String grids = tapAndWalk(2, 0);
		// Passing over door A's grid would trigger it, so the walk must avoid it. Arriving on door
		// B asks with msgid 3585 for scene 3000.
		assertFalse(grids, grids.contains(" 1,0"));
		assertTrue(grids, grids.endsWith(" 2,0"));
		assertTrue(last(), last().contains("\"msgid\":3585") && last().contains("\"scene\":3000"));
	}

	@Test
	public void routeAcrossMapsAsksForThePathThenWalksToEachDoorAndTheTarget() throws Exception {
		city.LoadWorldMap(0, map("....", "....", "...."));
		ScreenCity.LoadMyRole((byte) 0, (byte) 0);
		Scene.MapID = 1000;
		// msgid 3627 asks the server for the route. The reply is a list of [map, x, y] triples:
		// the door at (3, 0) in map 1000, the door at (0, 2) in map 1001, then the target (1, 2)
		// in map 2000. Each postEnterNewScene after MapID changes takes the triple for the new map
		// as the next path target.
		city.EnableFindPath(2000, 1, 2, false);
		assertTrue(last(), last().contains("\"msgid\":3627") && last().contains("\"scene\":2000"));
		city.OnReceiveJumps(new JSONArray("[[1000,3,0],[1001,0,2],[2000,1,2]]"));
		assertEquals(3, Scene.pathX);
		assertEquals(0, Scene.pathY);
		Scene.MapID = 1001;
		city.postEnterNewScene();
		assertEquals(2, Scene.pathY);
		Scene.MapID = 2000;
		city.postEnterNewScene();
		assertEquals(1, Scene.pathX);
	}

	@Test
	public void otherPlayersComeMoveAndGoWhileSlotZeroStaysMPlayer() {
		city.LoadWorldMap(0, map("....", "....", "...."));
		ScreenCity.LoadMyRole((byte) 1, (byte) 1);
		String role = "\"role\":[\"Ann\",77,0,0,1,0,0,0,0,0,0,0,0,0,0,0,0,3]}";
		// msgid 3590 with state 0 adds account 77, who lands in slot 1 while our own account 5
		// keeps slot 0; state 1 later removes 77, so LookupUser gives -1.
		city.eventNet(new Event(6, new JSONObject("{\"msgid\":3590,\"state\":0," + role)));
		assertEquals(1, Scene.LookupUser(77));
		assertSame(Scene.mPlayer, Scene.pPlayers[0]);
		assertEquals(0, Scene.LookupUser(5));

		// msgid 3589 moves account 77 to grid (1, 0); ten UpdateRoleMove frames are enough to end
		// that step, leaving pixel x at 64.
		city.eventNet(new Event(6, new JSONObject("{\"msgid\":3589,\"account\":77,\"x\":1,\"y\":0}")));
		for (int i = 0; i < 10; i++)
			city.UpdateRoleMove();
		assertEquals(1, Scene.pPlayers[1].iGridX);
		assertEquals(64, Scene.pPlayers[1].iX);

		city.eventNet(new Event(6, new JSONObject("{\"msgid\":3590,\"state\":1," + role)));
		assertEquals(-1, Scene.LookupUser(77));
		city.addOtherRole((byte) 2, (byte) 2, (byte) 0, new int[7], 78, "Bo", 1);
		// UnLoadMap empties the other players' slots but keeps mPlayer in slot 0.
		city.UnLoadMap();
		assertNull(Scene.pPlayers[1]);
		assertSame(Scene.mPlayer, Scene.pPlayers[0]);
	}

	@Test
	public void paintOrderIsBackToFrontAndTheMapIsPainted() {
		city.LoadWorldMap(0, map("....", ".B..", "....", "...."));
		ScreenCity.LoadMyRole((byte) 3, (byte) 3);
		city.addOtherRole((byte) 0, (byte) 0, (byte) 0, new int[7], 77, "Ann", 1);
		Scene.addGoods((byte) 14, (byte) 2, (byte) 0, 9, 0, 0, "", 0, new byte[][] { { 0 } });
		city.addNPC((byte) 1, (byte) 3, (byte) 2, 4, new int[6], (byte) 0, (byte) 1, "Npc", "", "", 0);
		city.ComputePaintSequence(true, true, true);
		// Only the first five entries are compared, and -1 follows the four sequenced ones.
		assertArrayEquals(new int[] { 1, 51, 31, 0, -1 }, Arrays.copyOf(Scene.iAllPaintSequence, 5));

		Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		city.render(new Graphics(frame));
		// Two pixels at fixed offsets from the map origin must match fixed colours, so moving the
		// origin or changing the tile art fails here.
		assertEquals(0xFF5CA03C, frame.getPixel(Scene.MapX - 64, Scene.MapY + 64));
		assertEquals(0xFF6E6E78, frame.getPixel(Scene.MapX + 32, Scene.MapY + 48));
	}

	@Test
	public void anotherPlayersQueuedStepsAreNotWalkedAgainAfterTheQueueIsCompacted() {
		city.LoadWorldMap(0, map("....", "....", "...."));
		ScreenCity.LoadMyRole((byte) 1, (byte) 1);
		city.addOtherRole((byte) 0, (byte) 0, (byte) 0, new int[7], 77, "Ann", 1);
		Player p = Scene.pPlayers[Scene.LookupUser(77)];
		// Fills the queue's last slot as a full queue would, then adds (3, 2). Slots whose first
		// byte is negative count as empty, so exactly "2,1 3,2 " must remain, with no queued step
		// repeated after compaction.
		p.iMoveGrid[p.iMoveGrid.length - 1] = new byte[] { 2, 1 }; // a full queue's last step
		p.addMoveGrids(1, new byte[] { 3 }, new byte[] { 2 });
		StringBuilder steps = new StringBuilder();
		for (byte[] step : p.iMoveGrid)
			if (step[0] >= 0)
				steps.append(step[0] + "," + step[1] + " ");
		assertEquals("2,1 3,2 ", steps.toString());
	}

	@Test
	public void theNearestWaitingGridIsChosenFirst() {
		city.LoadWorldMap(0, map("....."));
		// The waiting grids are listed farthest first from (0, 0); pathX 1 shows that (1, 0), the
		// nearest, was taken.
		assertEquals(0, city.moveGood(new byte[][] { { 4, 0 }, { 3, 0 }, { 2, 0 }, { 1, 0 } }, 0, 0));
		assertEquals(1, Scene.pathX);
	}

	@Test
	public void aRefusedSceneChangeOnADoorWithDoorsAllRoundGoesToTheBirthPoint() {
		city.LoadWorldMap(0, map("....", "....", "....", "...."));
		ScreenCity.LoadMyRole((byte) 1, (byte) 1);
		// Nine doors cover x 0 to 2 and y 0 to 2, all round the player at (1, 1). msgid 3586 with
		// ret 1 refuses the scene change, and the player must end on the birth point (3, 3).
		for (int i = 0; i < 9; i++)
			city.addDoor((byte) (i / 3), (byte) (i % 3), (byte) 0, 2000 + i, "D");
		city.iBirthX = city.iBirthY = 3;
		city.eventNet(new Event(6, new JSONObject("{\"msgid\":3586,\"ret\":1,\"desc\":\"no\"}")));
		assertEquals(3, Scene.mPlayer.iGridX);
		assertEquals(3, Scene.mPlayer.iGridY);
	}

	/** The game socket against a loopback server: a frame header split over two reads, then the server's close. */
	@Test
	public void aSplitFrameHeaderKeepsTheFrameAndTheServersCloseDisconnects() throws Exception {
		// The static URL is saved and restored in finally so later tests keep their address; port
		// 0 lets the system pick a free loopback port.
		String url = SocketClient.URL;
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			SocketClient.URL = "127.0.0.1:" + server.getLocalPort();
			SocketClient client = new SocketClient();
			client.start();
			try (Socket s = server.accept()) {
				// Waits up to 2 seconds (100 × 20 ms) for the client to connect.
				for (int i = 0; i < 100 && !SocketClient.connected; i++)
					Thread.sleep(20);
				byte[] frame = new byte[30];
				frame[0] = 26; // the int at 0 (low byte first): the frame's size less these 4 bytes
				// Only 2 of the 4 length bytes go first, and the 300 ms pause makes the client
				// read a partial header before the remaining 28 bytes arrive.
				s.getOutputStream().write(frame, 0, 2);
				Thread.sleep(300);
				s.getOutputStream().write(frame, 2, 28);
				byte[] data = null;
				for (int i = 0; i < 100 && data == null; i++) {
					Thread.sleep(20);
					if (client.receiveData())
						data = client.getRecData();
				}
				// getRecData must give 22 bytes of the 26 that follow the length; -1 stands for no
				// data at all.
				assertEquals(22, data == null ? -1 : data.length);
				// Ends the server's output, which the client must see as a close, clearing
				// connected within 2 seconds.
				s.shutdownOutput();
				for (int i = 0; i < 100 && SocketClient.connected; i++)
					Thread.sleep(20);
				assertFalse(SocketClient.connected);
			} finally {
				client.close();
			}
		} finally {
			SocketClient.URL = url;
		}
	}
}
