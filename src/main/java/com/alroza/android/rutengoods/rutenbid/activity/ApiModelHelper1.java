package com.alroza.android.rutengoods.rutenbid.activity;

/**
 * Abstract and empty, so it can only be used as a supertype.
 */
public abstract class ApiModelHelper1 {
}
