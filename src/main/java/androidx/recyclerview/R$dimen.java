/*
 * Dimension resource ids for fast-scroll thickness, margin and minimum range, and for the item
 * touch helper's drag-scroll and swipe-escape velocity limits.
 */
package androidx.recyclerview;

public abstract class R$dimen
{
	public static int fastscroll_default_thickness = 0x7f0700ca;

	public static int fastscroll_margin = 0x7f0700cb;

	public static int fastscroll_minimum_range = 0x7f0700cc;

	public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700d9;

	public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700da;

	public static int item_touch_helper_swipe_escape_velocity = 0x7f0700db;
}
