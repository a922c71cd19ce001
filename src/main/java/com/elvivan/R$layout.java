/*
 * Layout resource id for the react_native_livestream layout, used for inflation.
 */
package com.elvivan;

public abstract class R$layout
{
	public static int react_native_livestream = 0x7f0d009c;
}
