/*
 * Downloads one JSON object over HTTP on a background thread and hands the outcome to a
 * ReportCallback on the main thread. fetch queues a task on a single-thread executor, so fetches
 * run one after another in the order they were submitted. Each task opens an instrumented
 * HttpURLConnection, reads the whole body only on a 200 response, and parses it. The task passes
 * the parsed object, or null on any failure, to deliver, which posts it to the main looper; there
 * null becomes onFailure with one fixed message. The log and request strings are static fields set
 * from SensorDataBuilder.a when the class loads.
 */
package app.input.sensing;

import android.os.Handler;
import android.os.Looper;

import com.cyberfend.cyfsecurity.SensorDataBuilder;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object from a URL off the main thread and delivers the parsed
 * result (or a failure message) back to the main thread via {@link ReportCallback}.
 */
final class JsonFetcher {

    /**
     * One worker thread, so a slow or timed-out request delays every fetch queued behind it.
     */
    private ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so both callback methods always run on the main thread, whichever
     * thread called deliver.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * deliver calls this without a null check, so the constructor must be given a non-null
     * callback.
     */
    private ReportCallback callback;

    static {
        loadStrings(false);
    }

    JsonFetcher(ReportCallback callback) {
        this.callback = callback;
    }

    /**
     * Reassigns only strErrorTag and strErrorNetwork; the other strings are set once by their
     * field initializers. With reload true, the assignments simply run twice.
     */
    public static void loadStrings(boolean reload) {
        if (reload) {
            loadStrings(false);
        }
        strErrorTag = SensorDataBuilder.a("");
        strErrorNetwork = SensorDataBuilder.a("");
    }

    /**
     * Returns at once; the result arrives later through the callback. If the executor refuses the
     * task, the catch below reports a failure straight away.
     */
    public void fetch(final URL url) {

        try {

            executor.execute(new Runnable() {
                @Override
                public void run() {

                    HttpURLConnection con = null;
                    JSONObject json = null;

                    try {
                        try {

                            // The instrumented connection is cast back to HttpURLConnection. For a
                            // URL whose connection is not HTTP, the cast throws
                            // ClassCastException, which the generic catch logs; json stays null.
                            con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                            // Values are in milliseconds: 10 s to read and 15 s to connect. A
                            // timeout throws SocketTimeoutException, which is handled as a network
                            // error below.
                            con.setReadTimeout(10000);
                            con.setConnectTimeout(15000);
                            con.setRequestMethod(strRequestMethod);
                            // Caching is disabled so that each fetch reaches the server rather
                            // than reusing a cached response.
                            con.setUseCaches(false);
                            // Every request carries the string from DeviceInfo2.getOsInfo as a
                            // header value.
                            con.setRequestProperty(strHeaderName, DeviceInfo2.getOsInfo());

                            // getResponseCode connects and sends the request, so connection and
                            // I/O failures surface here.
                            int responseCode = con.getResponseCode();

                            // Only exactly 200 counts as success; any other code, including other
                            // 2xx codes, is logged and ends in onFailure.
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                LogHelper.error(strLogTag, strErrorHeadBadCode + responseCode);
                            } else {
                                BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                                String inputLine;
                                StringBuffer response = new StringBuffer();
                                // readLine drops line terminators, so the body is joined into one
                                // string without newlines before parsing.
                                while ((inputLine = in.readLine()) != null) {
                                    response.append(inputLine);
                                }
                                in.close();
                                // Throws JSONException when the body is not a single JSON object,
                                // for example a top-level array; this is caught just below.
                                json = new JSONObject(response.toString());
                            }

                        } catch (JSONException e) {
                            // The parse error is logged, and json stays null, so the callback
                            // receives a failure.
                            LogHelper.error(strLogTag, strErrorHeadEx + e.toString());
                        } catch (Exception e) {
                            // Covers I/O errors, timeouts and the cast failure; the stack trace is
                            // printed in addition to the log line.
                            LogHelper.error(strLogTag, strErrorHeadNetwork + e.toString());
                            e.printStackTrace();
                        }
                    } catch (Throwable t) {
                        // anything else still closes the connection and reports a failure before propagating
                        if (con != null) {
                            con.disconnect();
                        }
                        deliver(null);
                        // The inner catch already takes every Exception, so only Errors reach this
                        // point; they are rethrown after the failure has been delivered.
                        throw t;
                    }

                    // Normal path: the connection is released before the result is handed off.
                    if (con != null) {
                        con.disconnect();
                    }

                    // json is null after a non-200 code, a parse error or an exception, and
                    // non-null only after a successful parse.
                    deliver(json);

                }
            });

        } catch (Exception e) {
            // Reached only when submitting the task fails; the report is then made from the
            // caller's thread.
            LogHelper.error(strErrorTag, strErrorNetwork + e);
            deliver(null);
        }
    }

    /**
     * The result is captured as final so the posted Runnable can read it later on the main thread.
     */
    private void deliver(final JSONObject result) {
        if ((JsonFetcher.guardF ^ 0x2210) != 0) {
            if (JsonFetcher.guardG <= 1885) {
                while (true) {
                    int current = JsonFetcher.guardG;
                    int probe = current + 26;
                    if (probe != 91) {
                        if (probe != 138) {
                            if (probe != 246) {
                                if (probe != 248) {
                                    continue;
                                }
                                JsonFetcher.guardG = current * 44 + current + current;
                            }
                            break;
                        }
                    } else {
                        JsonFetcher.guardG = current + current;
                    }
                    JsonFetcher.guardG = (JsonFetcher.guardG >> 35) % 97;
                    break;
                }
                while (true) {
                    JsonFetcher.guardG = JsonFetcher.guardG * 41 >> 23;
                    JsonFetcher.guardG = (JsonFetcher.guardG >> 35) % 97;
                }
            }
            while (true) {
                int current = JsonFetcher.guardF;
                int probe = current + 13;
                if (probe != 63) {
                    if (probe != 168) {
                        if (probe != 231) {
                            if (probe != 302) {
                                continue;
                            }
                            while (true) {
                                JsonFetcher.guardF = JsonFetcher.guardF % 45 * 73 >> 104;
                                if ((JsonFetcher.guardG ^ 0x75e) != 0) {
                                    while (true) {
                                        int currentG = JsonFetcher.guardG;
                                        int probeG = currentG + 78;
                                        if (probeG != 64) {
                                            if (probeG != 186) {
                                                if (probeG != 275) {
                                                    if (probeG != 376) {
                                                        continue;
                                                    }
                                                    JsonFetcher.guardG = currentG % 101 >> 28 >> 14;
                                                    JsonFetcher.guardG >>= 16;
                                                }
                                            } else {
                                                JsonFetcher.guardG >>= 16;
                                            }
                                            JsonFetcher.guardG = JsonFetcher.guardG * 118 >> 7;
                                            break;
                                        }
                                        while (true) {
                                            JsonFetcher.guardG = ((JsonFetcher.guardG ^ 0x104d) >> 110) * 51;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        JsonFetcher.guardF = current % 71 >> 18 >> 52;
                        if ((JsonFetcher.guardG ^ 0x75e) != 0) {
                            while (true) {
                                int currentG = JsonFetcher.guardG;
                                if (currentG + 65 != 16) {
                                    continue;
                                }
                                JsonFetcher.guardG = currentG * 104;
                            }
                        }
                    }
                    int remainder = JsonFetcher.guardF % 63;
                    if (JsonFetcher.guardG <= 1885) {
                        int currentG;
                        while (true) {
                            currentG = JsonFetcher.guardG;
                            int probeG = currentG + 91;
                            if (probeG == 24) {
                                break;
                            }
                            if (probeG != 183) {
                                continue;
                            }
                            JsonFetcher.guardG = currentG % 86 + currentG >> 54;
                        }
                        JsonFetcher.guardG = currentG >> 95;
                    }
                    JsonFetcher.guardF = remainder % 94 % 103;
                    continue;
                }
                JsonFetcher.guardF = (current ^ 0xa7e) + current;
            }
        }
        // Posting instead of calling directly keeps the callback off the worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    // The cause of the failure is not passed on; it appears only in the earlier
                    // log lines.
                    callback.onFailure(strGetJsonObjectFailed);
                }
            }
        });
    }

    /**
     * Package-visible and non-final; loadStrings assigns them, and they are used only when task
     * submission fails.
     */
    static String strErrorTag;
    static String strErrorNetwork;

    static int guardF = 8720;
    static int guardG = 1886;

    /**
     * Tag and message prefixes used by the worker task's error logs.
     */
    private static String strLogTag = SensorDataBuilder.a("");
    private static String strErrorHeadBadCode = SensorDataBuilder.a("");
    private static String strErrorHeadEx = SensorDataBuilder.a("");
    private static String strErrorHeadNetwork = SensorDataBuilder.a("");

    /**
     * Passed to setRequestMethod and used as the request header name in each fetch.
     */
    private static String strRequestMethod = SensorDataBuilder.a("");
    private static String strHeaderName = SensorDataBuilder.a("");
    private static String strGetJsonObjectFailed = SensorDataBuilder.a("");
}
