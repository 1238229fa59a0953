/*
 * Delegates to the statistics package's ResourceCleaner.clean(). The name is fully qualified
 * because this class has the same simple name.
 */
package com.melsavan.core.resource;

/**
 * Called when the pay UI closes: flushes the buffered statistics.
 */
public final class ResourceCleaner {
	private ResourceCleaner() {
	}

	public static void release() {
		com.melsavan.statistics.core.ResourceCleaner.clean();
	}
}
