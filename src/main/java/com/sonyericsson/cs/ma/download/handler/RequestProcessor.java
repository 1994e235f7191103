package com.sonyericsson.cs.ma.download.handler;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma3.base.error.ServiceException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

/**
 * Handles service requests.
 */
public interface RequestProcessor {

    /**
     * Goes through and performs all requests in one go.
     * 
     * @param requests
     *            requests to process.
     * @param monitor
     *            for reporting progress.
     * @throws ServiceException
     * @throws UserCanceledException
     */
    void processRequests(ServiceRequest[] requests, ProgressMonitor monitor) throws ServiceException,
            UserCanceledException;

    /**
     * Retrieves a list of product synchs.
     * 
     * @return list of product synchs.
     * @throws ServiceException
     * @throws HandlerException
     */
    DataProductSynch[] getProductSynchs() throws ServiceException,
            HandlerException;

}
