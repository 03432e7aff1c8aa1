/*
 * Shows a WebView that loads the address in the help_url string resource. It finishes when the
 * close button is tapped.
 */
package persian.calendar.widget.persiangulf.small;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * The app's help: a short page on its screens and menu items (assets/help.html), with a close
 * button.
 */
public class helpx extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title);
		// The layout must be set before the findViewById calls, or they find neither the web view
		// nor the button.
		setContentView(R.layout.simple_webview);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getString(R.string.help_url));
		findViewById(R.id.help_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
