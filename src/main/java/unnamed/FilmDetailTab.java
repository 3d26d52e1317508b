/*
 * Identifiers for the film detail screen's tabs, which the info and content handlers pass to
 * selectTab.
 */
package unnamed;

public enum FilmDetailTab {
    epbInfor,
    epbContent,
    epbBuy,
    epbFarvorite
}
