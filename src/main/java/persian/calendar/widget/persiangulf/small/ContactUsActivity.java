/*
 * Shows two fixed texts and a back button, rendering each text according to the "language"
 * preference. onCreate reads that preference into the static yesno, then passes both strings
 * through farsiword. Depending on the mode, farsiword leaves the text as it is, reverses it,
 * reshapes it with PersianReshape, or does both. The back button closes the activity and swaps its
 * image while pressed.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import persian.calendar.widget.util.PersianReshape;

public class ContactUsActivity extends Activity {

	public static final String PREFERENCES_FILE = "persian.calendar.widget.persiangulf.small_preferences";
    public static SharedPreferences settings;
    static PersianReshape fars = new PersianReshape();
    /**
     * Display mode for farsiword; static, so it keeps the last value read from preferences across
     * instances.
     */
    public static int yesno=1;
    private TextView  usageView; 
    private TextView  disclaimerView;   
    private ImageView backBtn;        
    public static String ill1 = "\u0627\u064a\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627\u064a\u06af\u0627\u0646 \u0628\u0648\u062f\u0647 \u0648 \u0627\u062e\u0630 \u0647\u0631\u06af\u0648\u0646\u0647 \u0648\u062c\u0647 \u062c\u0647\u062a \u0646\u0635\u0628 \u0627\u064a\u0646 \u0628\u0631\u0646\u0627\u0645\u0647 \u0628\u0631 \u0631\u0648\u064a \u06af\u0648\u0634\u064a \u0647\u0645\u0648\u0637\u0646\u0627\u0646 \u0634\u0631\u0639\u0627 \u0627\u0634\u0643\u0627\u0644 \u062f\u0627\u0631\u062f" ;
 	
    public static String ill2 = 	"\u0647\u0645\u0648\u0637\u0646\u0627\u0646 \u0639\u0632\u064a\u0632 \u062f\u0631 \u0635\u0648\u0631\u062a \u062a\u0645\u0627\u064a\u0644 \u0645\u064a\u062a\u0648\u0627\u0646\u0646\u062f \u0643\u0645\u0643 \u062e\u0648\u062f \u0631\u0627 \u0628\u0647 \u062d\u0633\u0627\u0628 \u062d\u0645\u0627\u064a\u062a \u0627\u0632 \u0628\u064a\u0645\u0627\u0631\u0627\u0646 \u0648 \u0643\u0648\u062f\u0643\u0627\u0646 \u0633\u0631\u0637\u0627\u0646\u064a \u0648\u0627\u0631\u064a\u0632 \u0646\u0645\u0627\u064a\u0646\u062f" ;

    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, which fixes the order of these three calls.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.contact);
		getWindow()
		.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		SharedPreferences p = getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
	  	String language=p.getString("language", "0");
	  	if (language != null){
	  		// The preference is stored as a string; for example "3" selects reverse-then-reshape
	  		// in farsiword.
	  		yesno = Integer.parseInt(language);	
	  	}
	  	
        disclaimerView = (TextView) findViewById(R.id.ill1);  
        disclaimerView.setTextSize(11);
          
        disclaimerView.setText(farsiword(ill1,yesno));
        
         
        usageView = (TextView) findViewById(R.id.ill2);    
        usageView.setTextSize(11);
        usageView.setText(farsiword(ill2,yesno));

       	 	
		backBtn = (ImageView) findViewById(R.id.imgBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});	
		backBtn.setOnTouchListener(new View.OnTouchListener() {

			// Returning false leaves the event unconsumed, so the click listener still receives it
			// and finish runs on release.
			public boolean onTouch(View v, MotionEvent event) {
				int eventaction = event.getAction();

				switch (eventaction) {
				case MotionEvent.ACTION_DOWN:

					backBtn.setImageResource(R.drawable.cal_left_arrow_on);
					break;

				case MotionEvent.ACTION_UP:

					backBtn.setImageResource(R.drawable.cal_left_arrow_off);
					break;
				}
				return false;
			}
		});

	}
	
	/**
	 * Modes: 0 unchanged, 1 reversed, 2 reshaped, 3 reversed then reshaped; any other value
	 * matches no case and yields an empty string.
	 */
	public static String farsiword(String text, int xyesno){

		StringBuffer result = new StringBuffer();
		switch(xyesno){
		case 0: 
			{
			 result.append( text ); 
			 break;
			}
		case 1:{
			  result.append( reverseMe(text) );
			  break;
			  }
		case 2:{
			result.append(PersianReshape.reshape(text));
			break;
			}

		case 3:{
			// Reversal happens before reshaping here, so the reshaper sees the characters in
			// reversed order.
			result.append( PersianReshape.reshape(reverseMe(text)));
			break;
			}
			
		}
			
			return result.toString();

	}
	
	static String reverseMe(String s) {

        StringBuilder sb = new StringBuilder();

        // Walks from the last char to the first, so "abc" becomes "cba" and an empty string
        // returns empty.
        for (int i = s.length() - 1; i >= 0; i--) {
            sb.append(s.charAt(i));
        }

        return sb.toString();

    }
}
