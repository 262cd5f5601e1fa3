package yons.dumb.guy.run;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
