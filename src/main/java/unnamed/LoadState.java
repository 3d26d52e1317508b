package unnamed;

/**
 * States a screen's list can take; the home handlers set Loaded.
 */
public enum LoadState {
    Init, Loading, Loaded, Empty, MoreLoading, MoreLoaded
}
