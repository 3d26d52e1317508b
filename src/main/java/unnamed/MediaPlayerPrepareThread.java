/*
 * Background thread that sets a MediaPlayer's data source and prepares it synchronously, then
 * reports to a handler with 0 on success or 1 if either step throws. Running this on its own
 * thread keeps the blocking prepare off the caller's thread.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public final class MediaPlayerPrepareThread extends Thread {

    Handler handler;
    MediaPlayer player;
    String dataSource;

    public MediaPlayerPrepareThread(final MediaPlayer player, final String dataSource,
            final Handler handler) {
        super();
        this.handler = handler;
        this.player = player;
        this.dataSource = dataSource;
    }

    @Override
    public final void run() {
        try {
            this.player.setDataSource(this.dataSource);
            this.player.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Each failure returns right after sending 1, so 0 is sent only after both steps
            // succeed.
            this.handler.sendEmptyMessage(1);
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(1);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            this.handler.sendEmptyMessage(1);
            return;
        }
        this.handler.sendEmptyMessage(0);
    }
}
