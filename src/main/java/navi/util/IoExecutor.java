/*
 * Supplies one shared cached thread pool for background work. Threads are created on demand,
 * reused while idle, and named navi-io-1, navi-io-2 and so on. They are forced to be non-daemon
 * with normal priority.
 */
package navi.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class IoExecutor {

	private static final Executor pool = Executors.newCachedThreadPool(new NaviThreadFactory());

	public static Executor getExecutor() {
		return pool;
	}

	private static class NaviThreadFactory implements ThreadFactory {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		private final ThreadGroup group;

		private final String namePrefix;

		NaviThreadFactory() {
			SecurityManager s = System.getSecurityManager();
			// Takes the security manager's group if one is installed, otherwise the group of the
			// thread that first loads the pool.
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			namePrefix = "navi-io-";
		}

		@Override
		public Thread newThread(Runnable r) {
			// A stack size of 0 asks for the platform default.
			Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.NORM_PRIORITY) {
				t.setPriority(Thread.NORM_PRIORITY);
			}
			return t;
		}
	}

}
