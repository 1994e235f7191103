package com.sonyericsson.cs.ma.fc.localdb;

/**
 * Marks the store of the usage statistics.
 */
public interface StatisticStorage {

    /** Columns of the session records (schema.sql STAT_SESSION), the generated id first. */
    String[] executionColumns = {"ID", "SOFTWARE_TYPE", "IMEI", "RESULT_CREATION_DATE", "CREATED", "ICCID",
        "STATUS_TEXT", "SENT_NUMBER", "MODEL_NUMBER", "TRACEABILITY_ID", "STATE_NBR"};

    /** Columns of the extra information of a session (STAT_EXTRA). */
    String[] extraColumns = {"ID", "SESSION_REF", "EXTRA_KEY", "EXTRA_VALUE"};

    /** Columns of the executions of a session (STAT_EXECUTION). */
    String[] statisticColumns = {"ID", "SESSION_REF", "COMMUNICATOR_TYPE", "IMEI", "CREATION_DATE", "RESULT",
        "SCRIPT_ID", "DOMAIN_ID", "SCRIPT_VERSION", "ERROR_ROW", "OTHER_INFO", "MODEL", "STATE_NBR", "DONGLE_ID",
        "CID", "OTP_CID"};

    /** Columns of the software versions of an execution (STAT_SOFTWARE). */
    String[] softwareColumns = {"ID", "STATISTIC_REF", "SW_TYPE", "UPDATE_CONTEXT", "SEQUENCE_NUMBER", "SW_NUMBER",
        "SW_VERSION"};
}