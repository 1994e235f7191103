package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

/**
 * Request for the data of an icon.
 */
public class IconRequest extends RequestTask {

    private final long iconId;
    private final long iconLastUpdated;
    private final long iconVersionLastUpdated;

    private DataIcon iconData;

    /**
     * Constructor. The parameters are used to identify icon.
     * @param iconId Icon identifier.
     * @param iconLastUpdated Icon last updated timestamp.
     * @param iconVersionLastUpdated Version of the icon.
     */
    public IconRequest(final long iconId, final long iconLastUpdated, final long iconVersionLastUpdated) {
        this.iconId = iconId;
        this.iconLastUpdated = iconLastUpdated;
        this.iconVersionLastUpdated = iconVersionLastUpdated;
    }

    /**
     * Called by service client to perform the request to the icon download service.
     * @return The client request that is to be submitted.
     */
    public ClientRequest createRequest() {
        return new GetIconRequest(iconId, iconLastUpdated, iconVersionLastUpdated);
    }

    /**
     * Provide data collected about the icon.
     * @return Icon data that was retrieved.
     * @throws CommunicationException
     *             In case data collection fails
     */
    public DataIcon getIcon() throws CommunicationException {
        checkForError();
        return iconData;
    }

    @Override
    public String handleResponse(final ServerResponse jserverRespons) {
        if (jserverRespons instanceof GetIconResponse) {
            iconData = ((GetIconResponse) jserverRespons).getIconData();
            return null;
        } else {
            return handleUnexpectedResponse(jserverRespons);
        }
    }

    /**
     * @return the iconId
     */
    public long getIconId() {
        return iconId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (iconId ^ (iconId >>> 32));
        result = prime * result + (int) (iconLastUpdated ^ (iconLastUpdated >>> 32));
        result = prime * result + (int) (iconVersionLastUpdated ^ (iconVersionLastUpdated >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IconRequest other = (IconRequest) obj;
        if (iconId != other.iconId) {
            return false;
        }
        if (iconLastUpdated != other.iconLastUpdated) {
            return false;
        }
        if (iconVersionLastUpdated != other.iconVersionLastUpdated) {
            return false;
        }
        return true;
    }
}
