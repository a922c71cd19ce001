package androidx.recyclerview;

/**
 * Each offset field is an index into the RecyclerView array, so the two must change together.
 * RecyclerView_android_orientation has no initializer and is therefore 0 by Java default, matching
 * the first array entry. The others run 1 to 11 in array order. The array lists its values in
 * ascending order, so the framework attributes, whose values are smaller, occupy indices 0 to 2.
 * Reordering or inserting an entry without renumbering the offsets would read the wrong attribute.
 * The fields are not final, so they are not compile-time constants and cannot be used as switch
 * case labels.
 */
public abstract class R$styleable
{
	/**
	 * <p>This symbol is the offset where the {@link android.R.attr#orientation}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name android:orientation
	 */
	public static int RecyclerView_android_orientation;

	/**
	 * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name android:descendantFocusability
	 */
	public static int RecyclerView_android_descendantFocusability = 2;

	/**
	 * <p>This symbol is the offset where the {@link android.R.attr#clipToPadding}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name android:clipToPadding
	 */
	public static int RecyclerView_android_clipToPadding = 1;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollEnabled}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:fastScrollEnabled
	 */
	public static int RecyclerView_fastScrollEnabled = 3;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalThumbDrawable}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:fastScrollHorizontalThumbDrawable
	 */
	public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollHorizontalTrackDrawable}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:fastScrollHorizontalTrackDrawable
	 */
	public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalThumbDrawable}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:fastScrollVerticalThumbDrawable
	 */
	public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#fastScrollVerticalTrackDrawable}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:fastScrollVerticalTrackDrawable
	 */
	public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#layoutManager}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:layoutManager
	 */
	public static int RecyclerView_layoutManager = 8;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#reverseLayout}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:reverseLayout
	 */
	public static int RecyclerView_reverseLayout = 9;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#spanCount}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:spanCount
	 */
	public static int RecyclerView_spanCount = 10;

	/**
	 * <p>This symbol is the offset where the {@link androidx.recyclerview.R.attr#stackFromEnd}
	 * attribute's value can be found in the {@link #RecyclerView} array.
	 * @attr name androidx.recyclerview:stackFromEnd
	 */
	public static int RecyclerView_stackFromEnd = 11;

	/**
	 * Attributes that can be used with a RecyclerView.
	 */
	public static int[] RecyclerView = {
		0x010100c4, 0x010100eb, 0x010100f1, 0x7f04017d,
		0x7f04017e, 0x7f04017f, 0x7f040180, 0x7f040181,
		0x7f040201, 0x7f04030a, 0x7f040354, 0x7f04035a
	};
}
