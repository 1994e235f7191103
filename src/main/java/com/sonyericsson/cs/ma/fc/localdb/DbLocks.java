/*
 * Exposes one process-wide reentrant read/write lock, so every read and write lock handed out
 * comes from the same lock and a held write lock shuts out all readers.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DbLocks
{
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private DbLocks()
    {
    }


    public static ReentrantReadWriteLock.WriteLock getWriteLock()
    {
        return lock.writeLock();
    }

    public static ReentrantReadWriteLock.ReadLock getReadLock()
    {
        return lock.readLock();
    }
}
