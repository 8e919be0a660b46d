package ir.tapsell.sdk.plus.unitywrapper;

import ir.tapsell.sdk.plus.NoProguard;

import java.util.Map;

/**
 * One message to Unity, as JSON: which request it answers, the action, the event and its data.
 */
class UnityMessage implements NoProguard {
    /**
     * All fields are final and set once. With no getters, they leave this class only as the JSON
     * message.
     */
    private final int requestId;
    private final String action;
    private final String event;
    private final Map<String, Object> payload;

    UnityMessage(int requestId, String action, String event, Map<String, Object> payload) {
        this.requestId = requestId;
        this.action = action;
        this.event = event;
        this.payload = payload;
    }
}
