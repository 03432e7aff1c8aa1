/*
 * Builds a new popup from the current item list on every show(). It inflates the menu layout,
 * fills its table row by row with inflated item views, and opens a full-width PopupWindow at the
 * bottom of the anchor's window. Each click handler keeps its own item, may hide the popup, and
 * then passes that item to the listener. show() sets mIsShowing and mMenu, and hide() clears them.
 */
package persian.calendar.widget.persiangulf.small;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A grid of menu items (icon and caption) shown at the bottom of the screen in a popup window.
 * A tap on an item tells the listener, and hides the menu when hide-on-select is on.
 */
public class CustomMenu {

	/** Told which item the user chose. */
	public interface OnMenuItemSelectedListener {
		void MenuItemSelectedEvent(CustomMenuItem selection);
	}

	private final Context mContext;
	private final OnMenuItemSelectedListener mListener;
	private final LayoutInflater mLayoutInflater;
	/**
	 * setMenuItems replaces this reference with the caller's list, and show() reads that list
	 * directly.
	 */
	private ArrayList<CustomMenuItem> mMenuItems = new ArrayList<CustomMenuItem>();
	private PopupWindow mMenu;
	private boolean mIsShowing = false;
	private boolean mHideOnSelect = true;
	/**
	 * Items per table row in each orientation. A value must be at least 1, because show() takes i
	 * % perLine.
	 */
	private int mItemsPerLineInPortraitOrientation = 3;
	private int mItemsPerLineInLandscapeOrientation = 6;

	public CustomMenu(Context context, OnMenuItemSelectedListener listener, LayoutInflater inflater) {
		mContext = context;
		mListener = listener;
		mLayoutInflater = inflater;
	}

	public boolean isShowing() {
		return mIsShowing;
	}

	public void setHideOnSelect(boolean doHideOnSelect) {
		mHideOnSelect = doHideOnSelect;
	}

	public void setItemsPerLineInPortraitOrientation(int count) {
		mItemsPerLineInPortraitOrientation = count;
	}

	public void setItemsPerLineInLandscapeOrientation(int count) {
		mItemsPerLineInLandscapeOrientation = count;
	}

	/** The items the next show() lays out. */
	public synchronized void setMenuItems(ArrayList<CustomMenuItem> items) {
		mMenuItems = items;
	}

	/** Shows the menu over the bottom of the window that holds the anchor view. */
	public synchronized void show(View anchor) {
		mIsShowing = true;
		boolean isLandscape = mContext.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		int perLine = isLandscape ? mItemsPerLineInLandscapeOrientation : mItemsPerLineInPortraitOrientation;

		View menu = mLayoutInflater.inflate(R.layout.custom_menu, null);
		TableLayout table = (TableLayout) menu.findViewById(R.id.custom_menu_table);
		// Clears any rows the layout file already holds, so only the items below appear.
		table.removeAllViews();
		TableRow row = null;
		for (int i = 0; i < mMenuItems.size(); i++) {
			// A new row starts at each multiple of perLine. With 3 per line, items 0-2 fill the
			// first row, 3-5 the second, and a seventh item sits alone in a third.
			if (i % perLine == 0) {
				row = new TableRow(mContext);
				table.addView(row);
			}
			final CustomMenuItem cmi = mMenuItems.get(i);
			// Inflating against row without attaching gives the item TableRow layout params.
			// addView below then attaches it.
			View itemLayout = mLayoutInflater.inflate(R.layout.custom_menu_item, row, false);
			((ImageView) itemLayout.findViewById(R.id.custom_menu_item_icon)).setImageResource(cmi.getImageResourceId());
			((TextView) itemLayout.findViewById(R.id.custom_menu_item_caption)).setText(cmi.getCaption());
			itemLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Hiding comes first. A listener that calls show() again therefore gets a
					// fresh popup that this hide does not dismiss.
					if (mHideOnSelect) hide();
					mListener.MenuItemSelectedEvent(cmi);
				}
			});
			row.addView(itemLayout);
		}
		// Every column up to perLine is stretchable, so the items share the popup's width evenly,
		// even in a short last row.
		for (int c = 0; c < perLine; c++) table.setColumnStretchable(c, true);

		// A new window is made on each show. The final false means the popup does not take focus.
		mMenu = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		mMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void hide() {
		mIsShowing = false;
		// The null check lets hide run more than once, or before any show, without error.
		if (mMenu != null) {
			mMenu.dismiss();
			mMenu = null;
		}
	}
}
