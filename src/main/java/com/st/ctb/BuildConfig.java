package com.st.ctb;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");

}
