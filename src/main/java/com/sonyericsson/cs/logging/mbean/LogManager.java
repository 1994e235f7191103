/*
 * Exposes the shared BufferedRollingAppender through a management bean. dump resets the appender,
 * getLevel reports its current level as text, and setLevel parses the text with LogLevel.fromName
 * before applying it.
 */
package com.sonyericsson.cs.logging.mbean;

import com.sonyericsson.cs.generic.annotation.MBean;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;

/**
 * 日志管理MBean实现类
 */
@MBean
public class LogManager implements LogManagerMBean {
    public static int levelChanges;

    @Override
    public void dump() {
      BufferedRollingAppender.getInstance().reset();
    }

    @Override
    public String getLevel() {
      int flags = LogManager.levelChanges;
      String level = BufferedRollingAppender.getInstance().getLevel().toString();

      if (flags != 0)
        LoggingHandler.countErrors = !LoggingHandler.countErrors;
 
      return level;
    }

    @Override
    public void setLevel(String levelText){
      int flags = LogManager.levelChanges;
      LogLevel level = LogLevel.fromName(levelText);
      
      // getInstance returns one shared appender, so the new level replaces the level set by any
      // earlier call.
      BufferedRollingAppender.getInstance().setLevel(level);

      if (LoggingHandler.countErrors) {
          flags++;
          LogManager.levelChanges = flags;
      }
    }
}
