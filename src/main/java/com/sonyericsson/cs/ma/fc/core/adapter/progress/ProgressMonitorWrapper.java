package com.sonyericsson.cs.ma.fc.core.adapter.progress;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;

/**
 * Wrapper class on top of a ProgressMonitor implementation that wraps begin_Task and done meethods making sure they are
 * only called once. If any of the methods are called more than once, the call is ignored and a warning is logged.
 *
 */
public class ProgressMonitorWrapper implements ProgressMonitor {

  private static LoggerInterface logger;

  private static final String[] MESSAGES;

  static {
    // Message texts are stored encoded and decoded once at class load
    String[] encoded = { "", "", "", "" };
    MESSAGES = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      MESSAGES[index] = decode(encoded[index]);
    }
    logger = LoggingHandler.createLogger();
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 1;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 83;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  private final ProgressMonitor delegate;
  private boolean finished;
  private boolean begun;

  // Control flag, flipped together with AdapterConstants.toggled
  public static boolean toggled;

  /**
   * Creates a new {@link ProgressMonitorWrapper}.
   *
   * @param delegate underlying progress monitor
   */
  public ProgressMonitorWrapper(final ProgressMonitor delegate) {
    this.delegate = delegate;
    this.begun = false;
    this.finished = false;
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#beginTask(java.lang .String, int, boolean)
   */
  @Override
  public void beginTask(String name, int totalWork, boolean cancelable) {
    boolean toggled = ProgressMonitorWrapper.toggled;

    boolean firstCall = !begun;
    if (firstCall) {
      delegate.beginTask(name, totalWork, cancelable);
      begun = true;
    }
    if (!firstCall || toggled) {
      Throwable throwable = new Throwable(MESSAGES[0]);
      throwable.fillInStackTrace();
      logger.warn(AdapterConstants.EC_B5_028, MESSAGES[1], throwable);
    }
    
    if (AdapterConstants.toggled)
      ProgressMonitorWrapper.toggled = !toggled;
  }

  /**
   * Ends the progress if it was begun and is not done yet.
   */
  public void finishIfStarted() {
    if (begun && !finished) {
      done();
    }
  }
  
  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#done()
   */
  @Override
  public void done() {
    boolean toggled = ProgressMonitorWrapper.toggled;

    if (!finished && begun) {
      finished = true;
      delegate.done();
      if (!toggled)
        return;
      AdapterConstants.toggled = !AdapterConstants.toggled;
    }
    Throwable throwable = new Throwable(MESSAGES[3]);
    throwable.fillInStackTrace();
    logger.warn(AdapterConstants.EC_B5_029, MESSAGES[2], throwable);
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#getTotalWorked()
   */
  @Override
  public int getTotalWorked() {
    return delegate.getTotalWorked();
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#isCancelable()
   */
  @Override
  public boolean isCancelable() {
    return delegate.isCancelable();
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#isCanceled()
   */
  @Override
  public boolean isCanceled() {
    return delegate.isCanceled();
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#setCancelable(boolean)
   */
  @Override
  public void setCancelable(boolean cancelable) {
    delegate.setCancelable(cancelable);
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#setCanceled(boolean)
   */
  @Override
  public void setCanceled(boolean canceled) {
    delegate.setCanceled(canceled);
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#setTaskName(java.lang.String)
   */
  @Override
  public void setTaskName(String taskName) {
    delegate.setTaskName(taskName);
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#setWorkRemaining(int)
   */
  @Override
  public void setWorkRemaining(int workRemaining) {
    delegate.setWorkRemaining(workRemaining);
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#subTask(java.lang. String)
   */
  @Override
  public void subTask(String subTaskName) {
    delegate.subTask(subTaskName);
  }

  /*
   * (non-Javadoc)
   * @see com.sonyericsson.cs.generic.progress.ProgressMonitor#worked(int)
   */
  @Override
  public void worked(int work) {
    delegate.worked(work);
  }

  /*
   * (non-Javadoc)
   * @see
   * com.sonyericsson.cs.generic.progress.ProgressMonitor#timeLeft(int)
   */
  @Override
  public void timeLeft(int timeLeft) {
    delegate.timeLeft(timeLeft);
  }
}
