/*
 * Callback that receives a selected row index plus optional extra values.
 */
package vk.utils.dialog;

public interface OnListItemSelectedListener {
	public void run(int itemIndex,Object... otherData);
}
