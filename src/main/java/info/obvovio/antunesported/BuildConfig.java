package info.obvovio.antunesported;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
