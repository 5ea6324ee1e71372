/*
 * Checks with Robolectric that every layout listed in LAYOUTS inflates, that its root and each
 * listed view have the expected classes, and that a view's parent has the expected class or is
 * absent. The first test walks the table row by row, resolving names through `R` by reflection
 * with `id`. It also checks that one resource resolves to a `StateListDrawable`. The second test
 * decodes each listed drawable as a bitmap. Each test builds its own activity, so the two share no
 * state.
 */
package com.android.icespar.metown.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.*;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each layout that the code inflates holds the views that the code looks up, of the class it
 * casts them to; "<LL" or "<RL" names the parent that the code's LayoutParams need, "<-" a view
 * that must be the root.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Resolves the codes in LAYOUTS to view classes. A code missing here makes `get` return null,
	 * and the later `isInstance` call then throws instead of failing with the row's message.
	 */
	static final Map<String, Class<?>> CLS = Map.of("T", TextView.class, "I", ImageView.class,
			"E", EditText.class, "B", Button.class, "LL", LinearLayout.class, "RL", RelativeLayout.class,
			"AL", AbsoluteLayout.class, "LV", ListView.class, "GV", GridView.class, "SV", ScrollView.class);
	/**
	 * Shared entry lists are joined with ", " so they split exactly like entries written inline.
	 */
	static final String ITEM = "ItemTitle T, ItemImage I";
	static final String GIFT = "name T, text T, zCount T, icon I, hotImg I, zImg I, goumaiImg I";
	static final String GIFT_FRAME = "remove I, zuanShiIcon I, zuanShiCount T, jinbiIcon I, jinbiCount T";
	/**
	 * "back1 RL<RL" asks for a RelativeLayout whose parent is also a RelativeLayout.
	 */
	static final String MENU = "widget29 RL, back1 RL<RL, title T<LL, listview LV";
	/**
	 * Each row holds a layout name, then a root code or "View" for no root check, then entries of
	 * the form "id CODE", "id CODE<PARENT" or "id CODE<-". "progress" has an empty list, so only
	 * its inflation is checked.
	 */
	static final String[][] LAYOUTS = {
		{"alertdialogviewlist_items", "View", ITEM}, {"alertdialogviewmenulist_items", "View", ITEM},
		{"missionslist_items", "View", ITEM}, {"menulist", "RL", MENU}, {"querybox", "RL", MENU + ", back2 LL"},
		{"assountinfo", "AL", "widget34 LL, widget35 LL<LL, widget40 LL<AL, widget41 LL<AL, widget44 T, widget45 T,"
			+ " widget44pass T, widget45pass T, widget46 T, widget50 T, widget53 T, widget54 T, widget55 T,"
			+ " widget555 T, widget70 T, widget58 T, widget71 T, widget60 T, widget72 T, widget62 T"},
		{"assountjyinfo", "AL", "scrollView SV<LL, widget34 LL, widget54 B, myGrid GV, widget44 T, widget45 T,"
			+ " widget46 T, widget50 T, widget466 T, widget70 T, widget777 T, widget71 T, widget60 T, widget72 T,"
			+ " widget62 T, widget73 T, widget773 T, widget75 T, widget775 T, widget74 T"},
		{"assountzyinfo", "AL", "widget34 LL, widget44 T, widget45 T"},
		{"assountinfoedit", "LL", "widget33 I, widget34 I, widget37 I, widget36 T, widget421 T, widget422 T,"
			+ " widget423 T, widget424 T, widget425 T, widget426 T, widget431 E, widget432 E, widget433 E,"
			+ " widget4331 E, widget4332 E, widget434 E, widget435 E, widget436 E"},
		{"chat", "RL", "fast LL, tab RL, tv_back T<RL, tv_normal T<RL, tv_world T<RL, tv_Area T<RL,"
			+ " tv_private T<RL, list LL, input RL"},
		{"chatinput", "RL", "txt E, chatadd T, chattype T, chatsend T"},
		{"chatadd1", "LL", "et_add0 E, et_add1 E, et_add2 E, et_add3 E, et_add4 E"},
		{"chatlist0", "View", "chathead T, chattxt T"}, {"chatlist1", "View", "chathead T, chattxt T"},
		{"defaultlist", "View", "dltxt T"},
		{"giftbag", "View", "myGrid GV, " + GIFT_FRAME}, {"giftbag1", "View", GIFT + ", " + GIFT_FRAME},
		{"giftbag_items", "View", GIFT},
		{"heromodel", "LL", "widget31 LL<LL, widget37 RL, rankimage B, combatimage B, helpimage B,"
			+ " refreshimage I, backimage I"},
		{"heromodelupdate", "RL", "relativeLayout200 RL<-, listView1 LV, tiaozhantextView T, addbutton B,"
			+ " paihang T, wanjia T, baoxiang T, shengyutime T, caozuo T"},
		{"heromodelcombat", "RL", "relativeLayout100 RL<-, listView2 LV, tiaozhantextView T"},
		{"heromodelhelp", "RL", "relativeLayout300 RL<-, text T, tiaozhantextView T"},
		{"heromodellist", "View", "textView55 T, imageView1 I, textView11 T, textView22 T, textView33 T,"
			+ " zhandouimage I, boximageView I, timetextview T"},
		{"heromodelcombatlist", "View", "date T, desc T, imageView3 I"},
		{"list_billboard", "View", "text_bill T, text_name T, text_Level T"},
		{"list_find", "View", "Img_Back I, Img_Show I, text_Desc T"},
		{"list_friend", "View", "Img_Sex I, Img_State I, text_Name T, text_Level T"},
		{"list_mail", "View", "Img_State I, text_Title T, text_Name T, text_Time T"},
		{"list_muck", "View", "Img_Back I, Img_Show I, text_Name T, Img_Money I, text_Money T, text_Effect T"},
		{"list_shouhuo", "View", "Img_Back I, Img_Show I, text_Desc T, text_Name T"},
		{"list_yard", "View", "Img_Back I, Img_Show I, text_Name T, text_Output T, Img_Time I, text_Time T,"
			+ " Img_Money I, text_Money T, text_Exp T, text_Desc T"},
		{"petsportlist", "View", "Img_Back I, Img_Show I, text_Desc T, petSport_button T"},
		{"missions", "LL", "tipsBack LL<LL, title T, info T, wancheng T, wanchengtext T, widget42 T, widget44 T,"
			+ " widget45 T, widget43 I, imageback LL<LL, buttonBack LL"},
		{"petbuff_items", "View", "image I, jian I, count T, add I, widget351 B, widget352 B<RL, text T,"
			+ " zongjia T, zongGB T, zongjiaText T"},
		{"progress", "View", ""},
		{"rechargezhi", "LL", "listLayout LL<LL, listview LV, leftButton T, rightButton T"},
		{"rechargezhi_edit", "LL", "title T, kahao T, pass T, ed_KaHao E, ed_Pass E"},
		{"rechargezhi_item", "View", ITEM + ", RelativeLayout02 RL<RL"},
	};

	/**
	 * Reads a public static int field of a generated `R` class by name; `getInt(null)` works
	 * because the field is static. An unknown name throws `NoSuchFieldException`, which fails the
	 * test on a renamed resource.
	 */
	static int id(Class<?> type, String name) throws Exception {
		return type.getField(name).getInt(null);
	}

	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (String[] row : LAYOUTS) {
			// Inflating with a null parent leaves the root with no parent, which is what a "<-"
			// entry tests.
			View root = inflater.inflate(id(R.layout.class, row[0]), null);
			assertTrue(row[0], row[1].equals("View") || CLS.get(row[1]).isInstance(root));
			// `"".split(", ")` gives one empty entry, so an empty list is turned into no entries.
			for (String entry : row[2].isEmpty() ? new String[0] : row[2].split(", ")) {
				// Splitting on a space or '<' turns "back1 RL<RL" into {back1, RL, RL} and "title
				// T" into {title, T}.
				String[] f = entry.split("[ <]");
				// A missing id gives null, and `isInstance(null)` is false, so an absent view
				// fails with the "layout/entry" message.
				View v = root.findViewById(id(R.id.class, f[0]));
				String what = row[0] + "/" + entry;
				assertTrue(what, CLS.get(f[1]).isInstance(v));
				if (f.length > 2) {
					ViewParent p = v.getParent();
					// "-" requires a null parent, meaning the view is the inflated root itself.
					assertTrue(what, f[2].equals("-") ? p == null : CLS.get(f[2]).isInstance(p));
				}
			}
		}
		// SmallList hands this one to ListView.setSelector: it is a drawable.
		assertTrue(activity.getDrawable(R.layout.timer_list_selector) instanceof StateListDrawable);
	}

	/**
	 * `BitmapFactory.decodeResource` returns null for a resource it cannot decode as a bitmap, so
	 * each listed id must be an image, not an XML drawable.
	 */
	@Test
	public void drawablesThatTheCodeDecodesAreBitmaps() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		for (int res : new int[] {R.drawable.listback, R.drawable.listback1, R.drawable.listback2,
				R.drawable.listtab, R.drawable.listtab1, R.drawable.listviewback, R.drawable.mrback1,
				R.drawable.copylistback, R.drawable.copylistback1, R.drawable.copylistback2, R.drawable.fastchat,
				R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4, R.drawable.face5,
				R.drawable.face6}) {
			assertNotNull(BitmapFactory.decodeResource(activity.getResources(), res));
		}
	}
}
