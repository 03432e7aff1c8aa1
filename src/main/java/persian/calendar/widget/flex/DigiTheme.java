package persian.calendar.widget.flex;

/**
 * One theme entry of the list that IThemeListListener receives.
 */
public class DigiTheme {
}
