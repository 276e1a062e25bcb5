package lordevia.SoccerFlashlight911;

public final class BuildConfig {
	public static final boolean	DEBUG	= true;
}
