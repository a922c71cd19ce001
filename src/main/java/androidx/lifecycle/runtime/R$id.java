package androidx.lifecycle.runtime;

/**
 * Generated resource ID of the view tag that stores a lifecycle owner.
 */
public abstract class R$id
{
	/**
	 * view tree: lifecycle owner
	 */
	public static int view_tree_lifecycle_owner = 0x7f0a02b7;
}
