package kr.co.pelsatro.loveday2.tw;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
