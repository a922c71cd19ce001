package com.alroza.android.rutengoods.rutenbid.nativemodules;

/**
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
public abstract class UtilsModule$$ExternalSyntheticApiModelOutline3 { }
