/*
 * Reply carrying a single DataIcon, which may be null because the constructor does not check it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

/**
 * The asked icon.
 */
public class GetIconResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataIcon aIcon;

    public GetIconResponse(final DataIcon icon) {
        this.aIcon = icon;
    }

    /**
     * Returns the same DataIcon instance that was passed in.
     */
    public DataIcon getIconData() {
        return aIcon;
    }
}
