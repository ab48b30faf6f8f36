package com.veltetix.gamebai;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
