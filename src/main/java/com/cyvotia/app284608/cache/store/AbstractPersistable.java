package com.cyvotia.app284608.cache.store;

/**
 * Simple base class that provides a mechanism to persist objects retrieved from
 * or in memory to disk.
 */
public abstract class AbstractPersistable implements MapSerializable {
}
