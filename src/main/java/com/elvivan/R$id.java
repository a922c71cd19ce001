/*
 * Resource id constant for the view named opengl_view.
 */
package com.elvivan;

public abstract class R$id
{
	public static int opengl_view = 0x7f0a01d7;
}
