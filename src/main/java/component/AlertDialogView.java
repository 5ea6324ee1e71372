/*
 * Builds an overlay list dialog from inflated layouts and adds it over the activity's content.
 * Mode 1 uses the menu-list layout and any other mode uses the query-box layout. Rows come from
 * listItem maps added with add() and are drawn by EfficientAdapter. A background touch or a row
 * click posts a command through the Screen event queue and clears the overlay's children. Callers
 * configure the view with the setters and add() before calling showMenuList. Teardown through
 * destroy either hands off to the UI handler while the overlay is still up, or releases references
 * once linearLayoutIsRemove is set.
 */
package component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.icespar.metown.main.Android_Metown;
import com.android.icespar.metown.main.R;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.lcdui.Graphics;

import screens.ScreenContainer;

public abstract class AlertDialogView extends Screen {

    public AlertDialog alerdialog;
    RelativeLayout backXml;
    private ListView listView;
    private ListView listView1;
    /**
     * Each map holds the keys ItemImage, ItemTitle and item. Both the adapter and the click
     * listener index this list by row position.
     */
    ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    LayoutInflater mInflater;
    private RelativeLayout tipsBackLayout;
    private Activity activity;
    private RelativeLayout linearLayout;
    /**
     * When false, background touches are still consumed but neither post an event nor close the
     * overlay.
     */
    public boolean isTouchRemoveShow = true;
    public int mode = 0; // 1: menu list layout
    ImageView backImageView;
    ImageView backImageView1;
    ImageView backImageView2;
    TextView titleView;
    private ScrollView scrollView;
    /**
     * Posted on a background touch when it is above 0, and it takes precedence over softRightCmd.
     */
    private int onBackPressedCmd;
    private int titleTextGravity;
    private int titleTextColor = Color.BLACK;
    /**
     * Passed to TextView.setTextSize(float), so it is in scaled pixels.
     */
    private float titleTextFontSize = 20;
    /**
     * When true, the title and row texts go through GraphicsUtil.setTextColor instead of being set
     * as plain strings.
     */
    public boolean isSetTextColor=true;
    private String title = "";
    /**
     * Set once the overlay's children have been cleared. destroy reads it to choose between
     * handing off to the UI handler and releasing references.
     */
    boolean linearLayoutIsRemove = false;

    /**
     * Only stores the activity, so no views exist until showMenuList runs.
     */
    public AlertDialogView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new wrapper and replaces the linearLayout reference. The inflated layouts
     * must contain the ids widget29, back1, title and listview, or findViewById returns null and
     * the following calls fail.
     */
    public void showMenuList() {

        // These same params size the wrapper and the inflated root, and are passed to
        // addContentView, so all three cover Logic_Width by Logic_Height.
        RelativeLayout.LayoutParams backPar = new RelativeLayout.LayoutParams(Logic_Width,Logic_Height);

        linearLayout = new RelativeLayout(activity);
        linearLayout.setLayoutParams(backPar);
        linearLayout.setVerticalGravity(Gravity.CENTER);
        linearLayout.setHorizontalGravity(Gravity.CENTER);

        mInflater = LayoutInflater.from(activity);

        if (mode == 1) {
            backXml = (RelativeLayout) mInflater.inflate(R.layout.menulist, null);
        } else {
            backXml = (RelativeLayout) mInflater.inflate(R.layout.querybox, null);
        }

        backXml.setLayoutParams(backPar);
        backXml.setVerticalGravity(Gravity.CENTER);
        backXml.setHorizontalGravity(Gravity.CENTER);

        linearLayout.addView(backXml);

        RelativeLayout back1 = (RelativeLayout) backXml.findViewById(R.id.widget29);
        back1.setVerticalGravity(Gravity.CENTER);
        back1.setHorizontalGravity(Gravity.CENTER);

        // middle panel
        RelativeLayout reback1 = (RelativeLayout) backXml.findViewById(R.id.back1);
        reback1.setVerticalGravity(Gravity.CENTER);
        reback1.setHorizontalGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams reback1Par;
        // The menu panel is as wide as the Screen field w, while the query box uses a fixed 600
        // pixels. Both panels wrap their content height.
        if (mode == 1) {
            reback1Par = new RelativeLayout.LayoutParams(w,RelativeLayout.LayoutParams.WRAP_CONTENT);

        } else {
            reback1Par = new RelativeLayout.LayoutParams(600,RelativeLayout.LayoutParams.WRAP_CONTENT);

        }

        reback1.setLayoutParams(reback1Par);

        if(reback1!=null){
            // panel consumes touches so they do not reach the background
            reback1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    return true;
                }
            });
        }

        // title

        if (title.length() > 0) {

            // The title block runs only when setTitle or setInfo left a non-empty string.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView titleView = (TextView) backXml.findViewById(R.id.title);
            titleView.setTextSize(titleTextFontSize);
            if (isSetTextColor) {
                titleView.setText(GraphicsUtil.setTextColor(title));
            } else {
                titleView.setText(title);
            }
            titleView.setGravity(titleTextGravity);
            titleView.setTextColor(titleTextColor);

            // In the query box, the tips2 background goes on the title when there are rows, and
            // otherwise on the back2 container. Either way the title keeps at least two lines.
            if (mode != 1) {
                if (listItem != null && listItem.size() > 0) {
                    if (mode != 1) {
                        titleView.setMinLines(2);
                        titleView.setBackgroundResource(R.drawable.tips2);
                    }
                } else {
                    if (mode != 1) {
                        titleView.setMinLines(2);
                        ((LinearLayout) backXml.findViewById(R.id.back2)).setBackgroundResource(R.drawable.tips2);
                    }
                }
            }

            // Sets 5 pixels on every side, then zeroes the top so the title sits flush against the
            // top of its container.
            ll.setMargins(5, 5, 5, 5);
            ll.topMargin = 0;
            titleView.setLayoutParams(ll);
        } else if (mode == 1) {

            // A menu without a title falls back to the component text under key "3" as its
            // heading, with the same styling.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView titleView = (TextView) backXml.findViewById(R.id.title);
            titleView.setTextSize(titleTextFontSize);
            titleView.setText(Screen.getComponentTxtText("3"));
            titleView.setGravity(titleTextGravity);
            titleView.setTextColor(titleTextColor);
            ll.setMargins(5, 5, 5, 5);
            ll.topMargin = 0;
            titleView.setLayoutParams(ll);
        }

        listView = (ListView) backXml.findViewById(R.id.listview);

        // A transparent cache color hint stops the list from painting a solid background while it
        // scrolls.
        listView.setCacheColorHint(0);

        listView.setAdapter(new EfficientAdapter(activity));

        if(backXml!=null){
            // Returns true for every event, so touches on the dimmed background never reach views
            // beneath it. Only ACTION_DOWN acts.
            backXml.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View arg0, MotionEvent arg1) {
                    Log.e("setOnTouchListener", "setOnTouchListener--->");
                    if (isTouchRemoveShow && arg1.getAction() == MotionEvent.ACTION_DOWN) {
                        // Posts onBackPressedCmd if it is set, otherwise softRightCmd. If neither
                        // is above 0, nothing is posted, but the overlay is still cleared.
                        if (onBackPressedCmd > 0) {
                            Screen.addEvent(eventType, onBackPressedCmd);
                        }
                        else if (softRightCmd > 0) {
                            Screen.addEvent(eventType, softRightCmd);
                        }
                        // removeAllViews only empties the wrapper, so it stays attached to the
                        // activity. The flag lets destroy skip the UI-handler hand-off.
                        linearLayoutIsRemove = true;
                        if (linearLayout != null) {

                            linearLayout.removeAllViews();

                        }
                    }

                    return true;

                }
            });
        }


        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    if (ScreenContainer.isPalyerMedia) {
                        ScreenContainer.sound.play("uimenu");
                    }
                    boolean isRemove = true;
                    if (listItem != null) {
                        // arg2 is the row position, matching the order of add() calls. The stored
                        // item may be null.
                        Item item = (Item) listItem.get(arg2).get("item");
                        // A null item or a focusable item closes the overlay. An item with
                        // isCanFocus false posts its command but leaves the list shown.
                        isRemove = item == null || item.isCanFocus;
                        if (item != null) {
                            addEvent(eventType, item.cmd, item);
                        }
                    }

                    // The flag is set even when the list stays visible, so a later destroy takes
                    // the release path.
                    linearLayoutIsRemove = true;
                    if (isRemove) {
                        Log.e("AlertDialogView----->", "removeAll--------removeAll");
                        if (linearLayout != null) {

                            linearLayout.removeAllViews();

                        }
                    }
                }
            });
        }

        // The wrapper is laid over the activity's existing content rather than replacing it.
        Android_Metown.activity.addContentView(linearLayout, backPar);

    }

    /**
     * A view-holder adapter over listItem. getItem and getItemId both return the position itself.
     */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        class ViewHolder {
            ImageView icon;
            TextView text;
        }

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // listItem is null after destroy, so the count falls to 0 instead of throwing.
            return listItem == null ? 0 : listItem.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A recycled row keeps the layout chosen by the mode at the time it was inflated, and
            // its holder comes back from the tag.
            if (convertView == null) {
                if (mode == 1) {
                    convertView = mInflater.inflate(R.layout.alertdialogviewmenulist_items, null);
                } else {
                    convertView = mInflater.inflate(R.layout.alertdialogviewlist_items, null);
                }
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.ItemTitle);
                holder.icon = (ImageView) convertView.findViewById(R.id.ItemImage);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (listItem.get(position).get("ItemTitle").toString().length() > 0) {
                if (isSetTextColor) {
                    holder.text.setText(GraphicsUtil.setTextColor((String) listItem.get(position).get("ItemTitle")));
                } else {
                    holder.text.setText((String) listItem.get(position).get("ItemTitle"));
                }
                }

            if (mode == 1) {
                holder.text.setGravity(Gravity.CENTER);
            }

            // add() always stores a null ItemImage, so rows built through it keep the icon from
            // the row layout.
            if ((Bitmap) listItem.get(position).get("ItemImage") != null) {
                holder.icon.setImageBitmap((Bitmap) listItem.get(position).get("ItemImage"));
            }

            return convertView;
        }
    }

    private AlertDialog dialogCreate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.create();
    }

    public void cancel() {

    }

    public AlertDialogView setTitle(String t) {
        this.title = t;
        return this;
    }

    /**
     * Writes the same field as setTitle, so whichever of the two is called last supplies the
     * heading.
     */
    public AlertDialogView setInfo(String t) {
        this.title = t;
        return this;
    }

    public AlertDialog getAlerdialog() {
        return alerdialog;
    }

    public AlertDialogView setOnBackPressedCmd(int onBackPressedCmd) {
        this.onBackPressedCmd = onBackPressedCmd;
        return this;
    }

    public AlertDialogView setTitleTextGravity(int titleTextGravity) {
        this.titleTextGravity = titleTextGravity;
        return this;
    }

    public AlertDialogView setTitleTextColor(int titleColor) {
        this.titleTextColor = titleColor;
        return this;
    }

    /**
     * The int size is widened to float and applied as scaled pixels in showMenuList.
     */
    public AlertDialogView setTitleTextFontSize(int size) {
        this.titleTextFontSize = size;
        return this;
    }

    /**
     * Rows appear in insertion order. txt becomes the row text and item supplies the command
     * posted on click.
     */
    public void add(Item item, String txt) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", null);
        map.put("ItemTitle", txt);
        map.put("item", item);
        listItem.add(map);

    }

    /**
     * Clears and detaches the wrapper and sets the flag before calling destroy, so destroy
     * releases references directly.
     */
    public void destoryRe() {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            detach(linearLayout);
            linearLayoutIsRemove = true;
        }
        destroy();
    }

    /**
     * Nulling linearLayout means a later destroy releases references without posting message
     * 88033.
     */
    public void removeAllView() {
        if (linearLayout != null) {
            linearLayout.removeAllViews();
            detach(linearLayout);
        }
        linearLayout = null;
    }

    @Override
    public void render(Graphics g) {

    }

    /**
     * When the overlay is still present and not flagged, destroy only posts message 88006 with
     * argument 1 to the UI handler and changes nothing else. Otherwise it unhooks the listeners
     * and passes listItem to recover before nulling it.
     */
    public void destroy() {
        if (linearLayout != null && !linearLayoutIsRemove) {
            Android_Metown.sendUiHandlerMsg(88006, this, 1);
        } else {

            if (backXml != null) {
                backXml.setOnTouchListener(null);
            }
            if (listView != null) {
                listView.setOnItemClickListener(null);
            }
            alerdialog = null;
            tipsBackLayout = null;
            listView = null;
            listView1 = null;
            recover(listItem);
            listItem = null;
            backImageView = null;
            backImageView1 = null;
            backImageView2 = null;
            titleView = null;
            scrollView = null;

            mInflater = null;

            backXml = null;
            // Message 88033 is posted only when a wrapper reference is still held. After
            // removeAllView it is skipped.
            if (linearLayout != null){

                Android_Metown.sendUiHandlerMsg(88033, this);
            }
        }
    }
}
