// Stand-in for the InMobi ad SDK's request status, which is not served.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
    public enum StatusCode { NETWORK_UNREACHABLE }

    private final StatusCode statusCode;
    private final String message;

    public InMobiAdRequestStatus(StatusCode statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
