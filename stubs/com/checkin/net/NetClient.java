// Stand-in for the maker's network library com.checkin.net (not served): sends service calls over
// HTTP (HttpURLConnection on a background executor) and answers on the main thread.
//
// HTTP contract (what a server for the app implements):
//   sendRequest(taskType, "ReadNormalNotification", "GPSService", params, cb) sends
//     POST <NetConfig base URL>GPSService/ReadNormalNotification      (UrlHelper.buildUrl(service, method))
//     Content-Type: application/json; charset=utf-8
//     body: the RequestParams as one JSON object, e.g. {"employeeID":12,"id":3}; a value put with
//       putString is a JSON string, so {"input":"{\"OperatorID\":12,\"CompanyID\":1,...}"} carries
//       the input object serialised to JSON inside a string (net.ApiClient puts "input",
//       "registerInputValue", "phoneMsgIN", "userID", "channelID"); putInt gives a JSON number.
//   Response: status 2xx -> the body text, decoded by the Content-Type charset (UTF-8 by default), is
//     handed as a String to cb.onSuccess (TaskType.STRINGTYPE; the app parses it itself: a JSON object
//     with "Result":"ok" on success, or a JSON string literal such as "ok" with its quotes).
//     Any other status, a connection error or a timeout (60 s) -> cb.onFailure(IOException, message).
//   Callbacks: onStart on the calling thread before sending; onFinish and then onSuccess/onFailure are
//     posted to the main Looper (as Volley delivers), so a Robolectric test idles the main looper.
// (The app's own Volley paths in net.RequestSender post to the same URL form with the body
//  {"input":{...}} holding the object itself: a server accepts "input" as an object or a JSON string.)
package com.checkin.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends service method calls (see the contract above). One instance per process.
 */
public class NetClient {
    private static volatile NetClient instance;

    private final ExecutorService executor;

    private NetClient() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "NetClient-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public static NetClient getInstance() {
        if (instance == null) {
            synchronized (NetClient.class) {
                if (instance == null) {
                    instance = new NetClient();
                }
            }
        }
        return instance;
    }

    /**
     * Calls a service method.
     *
     * @param taskType    what onSuccess receives
     * @param methodName  the method, e.g. "ReadNormalNotification"
     * @param serviceName the service (controller), e.g. "GPSService"
     * @param params      the parameters (the JSON body); null sends "{}"
     * @param callback    told of the start, the end and the result; may be null
     */
    public void sendRequest(NetRequest.TaskType taskType, String methodName, String serviceName,
                            RequestParams params, final RequestCallback callback) {
        final NetRequest request = new NetRequest(taskType, UrlHelper.buildUrl(serviceName, methodName), params);
        if (callback != null) {
            callback.onStart();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                Throwable error = null;
                try {
                    response = request.execute();
                } catch (Throwable t) {
                    error = t;
                }
                final Object result = response;
                final Throwable failure = error;
                // The main Looper is looked up at delivery, so a test host that renews it still gets the call.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        callback.onFinish();
                        if (failure == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(failure, String.valueOf(failure.getMessage()));
                        }
                    }
                });
            }
        });
    }
}
