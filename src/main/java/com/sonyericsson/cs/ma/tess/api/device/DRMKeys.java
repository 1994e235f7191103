package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The DRM keys that {@link IdentificationResult#getDRMKey(DRMKeys)} returns.
 */
public enum DRMKeys {
}
