package com.amazon.dcp.framework;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Spawns a mock web service at the specified port and route.
 */
public abstract class MockWebService {

    /**
     * Null until start() runs, and set back to null by stop().
     */
    private WebService mService;
    private final Integer mPort;
    private final String mRoute;
    private final boolean mPatternMatch;

    // Response code that will be returned by the service
    private String mResponseCode;
    // Body that will be returned by the service
    private byte[] mResponseBody;

    private AutoResetEvent mResponded;

    protected MockWebService(final int port, final String route) {
        this(port, route, false);
    }

    protected MockWebService(final int port, final String route, boolean patternMatch) {
        if (port <= 0) {
            throw new IllegalArgumentException(String.format("Port %d is not valid", port));
        }

        if (route == null) {
            throw new IllegalArgumentException(String.format("Route %s is not valid", route));
        }

        mPort = port;
        mRoute = route;
        mPatternMatch = patternMatch;
    }

    public void start() throws IOException {
        // Created only in start(), so calling waitForWebservice before start() throws
        // NullPointerException.
        mResponded = new AutoResetEvent();

        // The service must exist before redirectEndPoint and setupRoutes run, because setupRoutes
        // uses mService. Routes are added before the service starts.
        createService();
        redirectEndPoint();

        setupRoutes();

        startService();
    }

    public void stop() {
        if (mService != null) {
            mService.stop();
            mService = null;
        }
    }
    
    /**
     * Waits for the web service to receive a request
     * @param time
     * @param unit
     * @return true if the service responds within the specified time.
     * @throws InterruptedException 
     */
    public boolean waitForWebservice(long time, TimeUnit unit) throws InterruptedException {
    	// Throws NullPointerException if start() has not been called.
    	return mResponded.waitEvent(time, unit);
    }
    
    /**
     * Sets both the response code and the response body
     * @param code response code for the service
     * @param body body of the response
     */
    public void respondWith(String code, byte[] body) {
        mResponseCode = code;
        mResponseBody = body;
    }
    
    /**
     * Specifies the response code the service should return
     * @param code Code to respond with
     */
    public void respondWithCode(String code) {
        mResponseCode = code;
    }
    
    /**
     * Specifies the response body the service should return
     * @param body body of the response
     */
    public void respondWithBody(byte[] body) {
        mResponseBody = body;
    }

    /**
     * Called after the WebService is created and before any route is added or the service starts.
     */
    protected abstract void redirectEndPoint();

    private void createService() throws IOException {
        mService = new WebService(mPort, mPatternMatch);
    }

    private void setupRoutes() {
        mService.addRoute(mRoute, new WebService.Route() {
            
            @Override
            public void process(WebService.IncomingRequest request, WebService.RouteResponse response) {
                // The response is filled in before the event is signalled, so a released waiter
                // sees a request that onProcessRequest has already handled.
                onProcessRequest(mRoute, request, response);
                mResponded.signalEvent();
            }

        });
    }

    private void startService() {
        mService.start();
    }

    protected void onProcessRequest(String route, WebService.IncomingRequest request,
                                    WebService.RouteResponse response) {
        // Both fields are read on each request, so respondWith calls made after start() affect
        // later requests. Both are null until set.
        response.body = mResponseBody;
        response.responseCode = mResponseCode;
    }

    protected String getResponseCode() {
        return mResponseCode;
    }
    
}
