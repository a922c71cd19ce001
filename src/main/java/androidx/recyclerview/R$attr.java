/*
 * Attribute resource ids for RecyclerView XML attributes: fast scroll, layout manager, style,
 * reverse layout, span count and stack-from-end. All but recyclerViewStyle also appear in the
 * R$styleable.RecyclerView array.
 */
package androidx.recyclerview;

public abstract class R$attr
{
	public static int fastScrollEnabled = 0x7f04017d;

	public static int fastScrollHorizontalThumbDrawable = 0x7f04017e;

	public static int fastScrollHorizontalTrackDrawable = 0x7f04017f;

	public static int fastScrollVerticalThumbDrawable = 0x7f040180;

	public static int fastScrollVerticalTrackDrawable = 0x7f040181;

	public static int layoutManager = 0x7f040201;

	public static int recyclerViewStyle = 0x7f040301;

	public static int reverseLayout = 0x7f04030a;

	public static int spanCount = 0x7f040354;

	public static int stackFromEnd = 0x7f04035a;
}
