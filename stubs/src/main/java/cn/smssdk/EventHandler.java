// Stand-in for SMSSDK's EventHandler (cn.smssdk), written from the app's callers.
package cn.smssdk;

/**
 * Receives the results of SMSSDK calls, on a background thread. event is one of SMSSDK's EVENT_*
 * values, result RESULT_COMPLETE or RESULT_ERROR; on an error data is the Throwable.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
