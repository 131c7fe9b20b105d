// The waiting room service's side (Queue-it's mobile enqueue API and the queue page's state), for the Queue-it
// stand-in in stubs/libs. While the waiting room holds visitors (BackendServer.setWaitingRoom), each new visitor gets
// a place in the queue; once it opens, every waiting visitor may pass with a token.
package stubs.backend;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.backend.BackendServer.err;
import static stubs.backend.BackendServer.obj;
import static stubs.backend.BackendServer.str;

final class Queue {
    private Queue() {}

    /** A waiting visitor's place in the queue. */
    record Visitor(String queueId, String userId) {}

    static void register(BackendServer s) {
        List<Visitor> waiting = s.waitingVisitors;
        Set<String> places = ConcurrentHashMap.newKeySet();
        s.raw("POST", "/queue-it/api/mobileapp/queue/{customerId}/{eventId}/enqueue", r -> {
            String userId = str(r.json(), "userId");
            if (userId == null || userId.isBlank()) throw err(400, "ValidationError", "userId is required");
            String target = s.base + "/";
            synchronized (waiting) {
                if (!s.waitingRoom()) return obj("QueueId", null, "QueueUrl", null, "EventTargetUrl", target, "QueueitToken", token(r.var("eventId")));
                Visitor v = waiting.stream().filter(w -> w.userId().equals(userId)).findFirst().orElse(null);
                if (v == null) waiting.add(v = new Visitor(BackendServer.randomHex(8), userId));
                places.add(v.queueId());
                String page = s.base + "/queue-it/" + r.var("customerId") + "/" + r.var("eventId") + "/" + v.queueId();
                return obj("QueueId", v.queueId(), "QueueUrl", page, "QueueUrlTTLInMinutes", 5, "EventTargetUrl", target, "QueueitToken", null);
            }
        });
        // the queue page of a place: how many wait before it, or that it may pass
        s.raw("GET", "/queue-it/{customerId}/{eventId}/{queueId}", r -> {
            if (!places.contains(r.var("queueId"))) throw err(404, "UnknownQueueError", "No place " + r.var("queueId"));
            synchronized (waiting) {
                int at = -1;
                for (int i = 0; i < waiting.size(); i++) if (waiting.get(i).queueId().equals(r.var("queueId"))) at = i;
                if (at < 0) return obj("QueueId", r.var("queueId"), "Passed", true, "QueueitToken", token(r.var("eventId")));
                return obj("QueueId", r.var("queueId"), "Passed", false, "VisitorsAhead", at);
            }
        });
    }

    private static String token(String eventId) {
        // This token is only "e_" plus the event id, then "~q_" plus 8 random hex digits, and it
        // has no timestamp or hash. Queue-it's tokens also carry a timestamp and a hash made with
        // the customer's secret key.
        return "e_" + eventId + "~q_" + BackendServer.randomHex(8);
    }
}
