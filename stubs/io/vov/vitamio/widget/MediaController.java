package io.vov.vitamio.widget;

import android.content.Context;

/**
 * Stand-in for Vitamio's MediaController (not served): the platform's play/pause and seek bar.
 */
public class MediaController extends android.widget.MediaController {

    public MediaController(Context context) {
        super(context);
    }
}
