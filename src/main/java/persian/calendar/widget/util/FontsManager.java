/*
 * Loads one typeface from the app's assets into a shared static field and applies it to Android
 * text widgets. init must run before any getSupportedFont method, since each reads the typeface
 * that init stores.
 */
package persian.calendar.widget.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontsManager {
	private static Typeface fontFace_reg;
	

	/**
	 * Calling init again reloads the asset and replaces the typeface used by later calls.
	 */
	public static void init(Context ctx) {
		
		fontFace_reg = Typeface.createFromAsset(ctx.getAssets(), "fonts/DroidSansArabic.ttf");
		
		
	} 
	
	public static EditText getSupportedFontEditText(EditText _editText) {
		
		// Each getSupportedFont method sets the typeface on the widget passed in and returns that
		// same widget, so the call can be used inline.
		_editText.setTypeface(fontFace_reg, Typeface.NORMAL);
		
		return _editText;  
	}
	
	public static TextView getSupportedFontTextView(TextView _textView) {
		
		_textView.setTypeface(fontFace_reg, Typeface.NORMAL);
		
		return _textView;   
	}
	
	public static Button getSupportedFontButton(Button _button) {
		
		_button.setTypeface(fontFace_reg, Typeface.NORMAL);
		
		return _button;  
	}
	

}
