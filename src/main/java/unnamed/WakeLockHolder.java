/*
 * Mutable holder for a PowerManager wake lock reference; it neither acquires nor releases the
 * lock.
 */
package unnamed;

import android.os.PowerManager;

public final class WakeLockHolder
{
	public PowerManager.WakeLock wakeLock;
}
