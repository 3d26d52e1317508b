/*
 * Callback that receives a chosen list position and the chosen row view's id.
 */
package unnamed;

public interface OnItemChosenListener {
	public void onItemChosen(int listItem , int id ) ;
}
