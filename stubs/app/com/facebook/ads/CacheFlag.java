package com.facebook.ads;

import java.util.EnumSet;

/** Stand-in for the Audience Network SDK's cache flags; the stand-in caches nothing. */
public enum CacheFlag {
    NONE, ICON, IMAGE, VIDEO;

    public static final EnumSet<CacheFlag> ALL = EnumSet.allOf(CacheFlag.class);
}
