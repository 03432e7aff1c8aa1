package persian.calendar.widget.persiangulf.small;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
