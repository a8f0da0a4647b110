package it.melbeLor.esigdiary;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
