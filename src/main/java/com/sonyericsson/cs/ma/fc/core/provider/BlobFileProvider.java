package com.sonyericsson.cs.ma.fc.core.provider;

/**
 * Service interface of the blob file backup.
 */
public interface BlobFileProvider {
}
