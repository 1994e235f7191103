/*
 * Stops bundles in list order, one at a time, and logs failures through one logger created for the
 * class.
 */
package com.sonyericsson.cs.ma.core.osgi.util;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * Helpers for bundles.
 */
public final class BundleUtil {

  private static final LoggerInterface logger = LoggingHandler.createLogger();

  private BundleUtil() {
  }

  /**
   * Stops each bundle; a bundle that fails to stop is logged and skipped.
   */
  public static void stop(List<Bundle> bundles) {
    for (Bundle bundle : bundles) {
      try {
        // Only BundleException is caught. A runtime exception from stop, such as
        // IllegalStateException for an uninstalled bundle, ends the loop.
        bundle.stop();
      } catch (BundleException e) {
        logger.info(bundle.getSymbolicName() + ": " + e);
      }
    }
  }
}
