/*
 * Carries a dongle PUK code in a server response as a plain string: the constructor keeps only the
 * code text, and getPUKCode builds a new PUKCode from it on each call.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma.domain.dongle.PUKCode;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class ViewDonglePUKCodeResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final String aPUKCode;
    
    public static boolean flag = false;

    public ViewDonglePUKCodeResponse(PUKCode code) {
        aPUKCode = code.getCode();
    }
    
    public PUKCode getPUKCode(){
        return new PUKCode(this.aPUKCode);
    }
}
