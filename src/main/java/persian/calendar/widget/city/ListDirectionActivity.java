/*
 * Shows a filterable list of names from LanguageMgr and saves the tapped row's code under the
 * "maghsad" preference. Each edit in the filter box calls refresh, which rebuilds the static DATA
 * array and redraws the list. The nested adapter reads DATA directly, so refresh must replace the
 * array before it notifies. The header shows the value stored now, and tapping a row or the back
 * image closes the screen.
 */
package persian.calendar.widget.city;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import persian.calendar.widget.persiangulf.small.R;

public class ListDirectionActivity extends ListActivity {

	private ImageView 	imgBack;
	private EditText 	edtFilter;
	private TextView 	txvTranslateFromTo;
	private EfficientAdapter adap;
	/**
	 * Static so the static nested adapter can read it. It holds the names shown now, is replaced
	 * whole on each refresh, and is shared by every instance of this activity.
	 */
	private static String[] DATA;
	private static LanguageMgr langMgr;
	private String filterChars = "";
	public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_list_city);

		langMgr = new LanguageMgr(this,filterChars);
		// DATA must be filled before the adapter is attached, because getCount reads DATA.length.
		DATA = langMgr.getLangList(filterChars);

		adap = new EfficientAdapter(this,langMgr);
		setListAdapter(adap);
		getListView().setTextFilterEnabled(true);
		
        ColorDrawable divcolor = new ColorDrawable(Color.DKGRAY); 
        getListView().setDivider(divcolor);
        getListView().setDividerHeight(2);
		
		setInitButtonBack();
		setInitEditTextFilter();
		setInitTextViewTranslateFromTo();
	}

	private void setInitTextViewTranslateFromTo() {
		txvTranslateFromTo = (TextView) findViewById(R.id.txvTranslateFromTo);
		SharedPreferences settings = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
		// Falls back to a default padded with trailing spaces when nothing is saved; trim removes
		// the padding before display.
		String destination = settings.getString("maghsad", "21.42-39.82-Makeh               ");
		txvTranslateFromTo.setText(destination.trim());

	}

	private void setInitEditTextFilter() {
		edtFilter = (EditText) findViewById(R.id.edtPopup);
		edtFilter.requestFocus();
		edtFilter.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				  // Fires after every edit, deletions included, so emptying the box rebuilds the
				  // list from an empty filter.
				  filterChars = s.toString();
				  refresh(filterChars);
			}	  				
		});
		
	}

	private void refresh(String filterChars2) {
		// The array is swapped first, then the adapter is notified, because getCount and getView
		// read DATA on the next layout pass.
		DATA = langMgr.getLangList(filterChars2);
		adap.notifyDataSetChanged();
	}


	private void setInitButtonBack() {
		imgBack = (ImageView) findViewById(R.id.btnPopupBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Refresh Destination
		SharedPreferences settings = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stores the code that LanguageMgr maps from the displayed name, not the name itself; the
		// header reads this value back the next time the screen opens.
		editor.putString("maghsad", adap.getItemCode(position));
		// commit writes synchronously, so the value is saved before finish closes the screen.
		editor.commit();
		finish();		
	}
	
	public static class EfficientAdapter extends BaseAdapter implements Filterable {
		private LayoutInflater mInflater;
		private Bitmap mIcon1;
		private Context context;
	    private LanguageMgr langMgr;
		
		public EfficientAdapter(Context context,LanguageMgr langMgr) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.langMgr = langMgr;
			
		}

		@Override
		public int getCount() {
			return DATA.length;
		}

		@Override
		public Object getItem(int position) {
			return DATA[position];
		}
		
		public String getItemCode(int position) {
			// The position indexes the current DATA array, so the lookup uses the list as it
			// stands after the latest refresh.
			return langMgr.getLangCodeByName(DATA[position]);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses a recycled row when one is given; the ViewHolder kept in its tag avoids a
			// findViewById on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_icon_text, null);
				holder = new ViewHolder();
				holder.textFrom = (TextView) convertView.findViewById(R.id.textFrom);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textFrom.setText(DATA[position]);
			
			return convertView;
		}

		
	    public Filter getFilter() {
	    	return null;
	    }		

		static class ViewHolder {
			TextView textFrom;
		}
	
	}


}
