/*
 * ThreadFactory that names each thread as the prefix, "#", and a per-factory counter starting at
 * 1, and creates non-daemon threads at normal priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory
    implements ThreadFactory
{
    // The byte argument is ignored; threads always get normal priority
    private NamedThreadFactory(String namePrefix, byte priority)
    {
        this.namePrefix = namePrefix;
        this.priority = Thread.NORM_PRIORITY;
        this.daemon = false;
    }
    
    public NamedThreadFactory(String namePrefix)
    {
        this(namePrefix, (byte)0);
    }

    @Override
    public Thread newThread(Runnable task)
    {
        // With prefix net, threads are named net#1, net#2 and so on; String.valueOf turns a null
        // prefix into the text "null".
        String name = (new StringBuilder(String.valueOf(namePrefix))).append("#").append(threadCounter.incrementAndGet()).toString();
        Thread thread = new Thread(task, name);
        thread.setPriority(priority);
        thread.setDaemon(daemon);
        return thread;
    }

    /**
     * Atomic, so concurrent newThread calls still get distinct numbers.
     */
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    private final String namePrefix;
    private final int priority;
    private boolean daemon;
}
