/*
 * Management interface with dump, level read and level write operations, implemented by
 * LogManager.
 */
package com.sonyericsson.cs.logging.mbean;

import com.sonyericsson.cs.generic.annotation.MBean;

/**
 * 日志管理MBean接口
 * 
 */
@MBean
public interface LogManagerMBean {
    public void dump();
    
    public void setLevel(String level);
    
    public String getLevel();
}
