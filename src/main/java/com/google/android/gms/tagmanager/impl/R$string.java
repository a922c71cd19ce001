/*
 * String resource ids for the tag manager preview dialog's title, message and button text.
 */
package com.google.android.gms.tagmanager.impl;

public abstract class R$string
{
	public static int tagmanager_preview_dialog_button = 0x7f1201b4;

	public static int tagmanager_preview_dialog_message = 0x7f1201b5;

	public static int tagmanager_preview_dialog_title = 0x7f1201b6;
}
