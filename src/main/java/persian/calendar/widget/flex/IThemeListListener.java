/*
 * Callback that receives the whole current theme list after it changes.
 */
package persian.calendar.widget.flex;

import java.util.List;

public interface IThemeListListener {
	void listChanged(List<DigiTheme> themes);
}
