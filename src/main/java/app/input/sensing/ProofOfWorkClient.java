/*
 * Runs a repeated proof-of-work exchange with a server through one process-wide instance.
 * fetchChallenge downloads a JSON challenge, and applyResponse stores its fields and derives the
 * hash prefix and session string. solve then searches for ten hash solutions, one per round, and
 * each pass runs on a fresh timer thread. After the tenth round, buildProof joins the session
 * string, the solutions, their times and their attempt counts into proofString, which submitProof
 * stores and nextProof hands out. The int state gates fetches: fetchChallenge proceeds only from
 * IDLE, moves the state to GETTING, and the state returns to IDLE after a failed fetch, a zero
 * status or a finished proof.
 */
package app.input.sensing;

import android.app.Application;
import android.os.SystemClock;

import com.cyberfend.cyfsecurity.SensorDataBuilder;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ProofOfWorkClient {

    /**
     * Created eagerly and returned by getInstance.
     */
    private static final ProofOfWorkClient instance = new ProofOfWorkClient();

    private String baseUrl;
    private String deviceId;
    private String token;
    /**
     * Set by applyResponse to deviceId, startTime and challengeId joined together; every message
     * hashed in solve starts with it.
     */
    private String hashPrefix;
    /**
     * Empty until the first response with nonzero status; nextProof returns it while no proof has
     * been built.
     */
    private String sessionData = "";
    private String proofString = "";
    /**
     * startTime marks when the current challenge was applied and roundStartTime when the current
     * round began; attemptCount counts misses in a round across all its passes, and roundCount
     * counts solved rounds up to ten.
     */
    private long startTime, roundStartTime;
    private int attemptCount, roundCount;
    /**
     * Number of times nextProof has returned the current proofString; buildProof sets it back to 0
     * with each new proof.
     */
    private int useCount = 0;

    private String status_msg = "";
    private long period;
    /**
     * One of IDLE, GETTING or PROVEN; it is assigned only inside synchronized blocks in
     * fetchChallenge and setState.
     */
    private int state = ProofOfWorkClient.IDLE;
    /**
     * Consecutive failed fetches that were retried; capped at 10 and cleared only by a response
     * with nonzero status.
     */
    private int fetch_count = 0;

    /**
     * Starts at -1 so nextProof does not return the empty string before any response; a server
     * value of 0 stops solving and makes nextProof return empty.
     */
    private int status = -1;
    private String challengeId;
    /**
     * From the challenge JSON: baseNonce is the modulus for round 0, retryDelay the pause between
     * rounds in ms, sessionWindow the nextProof use count that triggers a refetch (read only in
     * mode 0), and maxSolveTime the ms budget of one solve pass.
     */
    private long baseNonce,  retryDelay, sessionWindow, maxSolveTime;
    /**
     * Parallel lists with one entry per solved round, in round order; buildProof reads them, and
     * they are replaced after each proof and on reset.
     */
    private ArrayList<String> solutions = new ArrayList<String>();
    private ArrayList<Long> solveTimes = new ArrayList<Long>();
    private ArrayList<Integer> attemptCounts = new ArrayList<Integer>();

    private static final int IDLE = 0;
    private static final int GETTING = 1;
    private static final int PROVEN = 2;

    // Guard counters; the branches that read them never run with these starting values.
    static int guardLimit = 6807, guardOffset = 6768;
    /**
     * A fixed locale keeps the formatting symbols of the random number the same on every device,
     * so hashed messages do not depend on device settings.
     */
    private static final Locale numberLocale = Locale.US;

    public static ProofOfWorkClient getInstance() {
        return instance;
    }

    String getBaseUrl() {
        return this.baseUrl;
    }

    ProofOfWorkClient() {
    }

    int getState() {
        return this.state;
    }

    long getPeriodSeconds() {
        return this.period;
    }

    void setState(int state) {

        synchronized (this) {
            this.state = state;
        }

    }

    /**
     * Must run before any fetch: buildUrl reads baseUrl, and a null deviceId would enter
     * hashPrefix and sessionData as the text null.
     */
    void init(Application context, String url) {

        this.baseUrl = url;
        this.deviceId = DeviceInfo2.getDeviceId(context);

    }

    String buildUrl() {
        return (this.baseUrl + (SensorDataBuilder.a("")));
    }

    /**
     * Without a cached response it fetches after 1 s in mode 0. With one, it applies it directly,
     * which schedules the solve and the periodic refetch but skips the IDLE-to-GETTING step, so
     * the state stays IDLE while solving.
     */
    public void start2(Application context, String baseUrl, JSONObject proofJson) {

        init(context, baseUrl);

        if (proofJson == null) {
            scheduleFetch(1000, 0);
        } else {
            applyResponse(proofJson, 0);
        }

    }

    protected void logError(String message) {

        LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + message);

    }

    /**
     * Empty here and overridable; called when fetchChallenge finds PROVEN, when applyResponse gets
     * a new challenge in PROVEN, and at the end of reset.
     */
    protected void onReset() {

    }

    /**
     * Called once per finished proof, after the state is back to IDLE, to persist proofString
     * through SessionStore.
     */
    protected void submitProof() {
        SessionStore.getInstance().storeKey(getProof());
    }

    /**
     * Empty here and overridable; receives the number of rounds solved so far, from 1 to 10.
     */
    protected void onRoundComplete(int round) {

    }

    /**
     * The check-and-set under the lock lets only a caller that finds IDLE proceed. After a
     * successful fetch the state stays GETTING through all ten rounds, so any fetch fired during
     * solving returns at once.
     */
    final void fetchChallenge(int timer_type) {

        JSONObject jObject = null;
        synchronized (this) {
            if (this.state != IDLE) {
                if (this.state == PROVEN) {
                    onReset();
                }
                return;
            } else {
                this.state = GETTING;
            }
        }

        LogHelper.info(SensorDataBuilder.a(""), SensorDataBuilder.a(""));
        HttpURLConnection connection = null;
        try {

            URL url2 = new URL(buildUrl());
            // The connection is wrapped by Firebase Performance instrumentation; hitting the 10 s
            // read or 15 s connect timeout throws, and the generic catch below logs it.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url2.openConnection());
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod(SensorDataBuilder.a(""));
            connection.setUseCaches(false);
            connection.setRequestProperty(SensorDataBuilder.a(""), DeviceInfo2.getOsInfo());

            int status_code = connection.getResponseCode();
            // Any code other than 200 leaves jObject null, which the code after the try treats as
            // a failed fetch.
            if (status_code != HttpURLConnection.HTTP_OK) {
                LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + status_code);
                jObject = null;
            } else {

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));

                StringBuffer buffer = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so a multi-line body is joined before parsing; JSON
                // ignores the missing whitespace.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                reader.close();

                jObject = new JSONObject(buffer.toString());

            }

            if (guardLimit <= 6806) {
                if ((guardOffset ^ 0x1a70) != 0) {
                    while (true) {
                        int current = guardOffset;
                        int probe = current + 117;
                        if (probe != 15) {
                            if (probe != 102) {
                                continue;
                            }
                        } else {
                            guardOffset = current % 9;
                        }
                        while (true) {
                            guardOffset >>= 64;
                        }
                    }
                } else {
                    while (true) {
                        int probe = guardLimit + 104;
                        if (probe != 58) {
                            if (probe != 147) {
                                continue;
                            }
                        } else {
                            guardLimit *= 85;
                        }
                        while (true) {
                            guardLimit = (guardLimit ^ 0x649) % 120;
                            guardLimit *= 85;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e.toString());
            if (connection != null) {
                if (guardLimit <= 6806) {
                    if (guardOffset <= 6767) {
                        while (true) {
                            int current = guardOffset;
                            int probe = current + 117;
                            if (probe != 15) {
                                if (probe != 102) {
                                    continue;
                                }
                            } else {
                                guardOffset = current % 9;
                            }
                            while (true) {
                                guardOffset >>= 64;
                            }
                        }
                    } else {
                        while (true) {
                            int probe = guardLimit + 104;
                            if (probe != 58) {
                                if (probe != 147) {
                                    continue;
                                }
                            } else {
                                guardLimit *= 85;
                            }
                            while (true) {
                                guardLimit = (guardLimit ^ 0x649) % 120;
                                guardLimit *= 85;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e.toString());
            e.printStackTrace();
            if (connection != null) {
                if (guardOffset <= 6767) {
                    while (true) {
                        int current = guardOffset;
                        int probe = current + 104;
                        if (probe != 35) {
                            if (probe != 142) {
                                continue;
                            }
                            guardOffset = current ^ 0x1293;
                            break;
                        }
                        guardOffset = (current >> 81 ^ 0x6a3) >> 53;
                    }
                }
            }
        } finally {
            // Runs on success and after every caught exception, so the connection is released
            // before the response is applied.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // The local status shadows the field; applyResponse's Boolean is unboxed here, and a null
        // or unparsable body counts as failure.
        boolean status = (jObject != null) ? applyResponse(jObject, timer_type) : false;

        if (!status) {
            logError(SensorDataBuilder.a(""));
            // Mode 1 gives up at once. Other modes retry after 5 s, at most 10 times in a row, and
            // set IDLE right after scheduling so the retry finds IDLE. Once fetch_count reaches 10
            // no retry is scheduled, and the client waits for some other caller to request a
            // fetch.
            if (timer_type == 1) {
                setState(IDLE);
            } else {
                if (this.fetch_count < 10) {
                    this.fetch_count += 1;
                    scheduleFetch(5000, timer_type);
                }
                setState(IDLE);
            }
        }

    }

    /**
     * A missing or mistyped field throws, and the catch turns that into false, so fetchChallenge
     * treats a malformed challenge like a failed download.
     */
    private Boolean applyResponse(JSONObject jObject, int timer_type) {

        try {
            this.status = jObject.getInt(SensorDataBuilder.a(""));
            this.challengeId = jObject.getString(SensorDataBuilder.a(""));
            this.period = jObject.getLong(SensorDataBuilder.a(""));
            this.baseNonce = jObject.getLong(SensorDataBuilder.a(""));
            this.retryDelay = jObject.getLong(SensorDataBuilder.a(""));
            // Only mode 0 reads the use window, so a mode 1 response keeps the previous
            // sessionWindow.
            if (timer_type == 0) {
                this.sessionWindow = jObject.getLong("");
            }
            this.maxSolveTime = jObject.getLong(SensorDataBuilder.a(""));
            this.token = jObject.getString(SensorDataBuilder.a(""));


            LogHelper.debug(SensorDataBuilder.a(""),
                    SensorDataBuilder.a("") + this.status
                            + SensorDataBuilder.a("") + this.challengeId
                            + SensorDataBuilder.a("") + this.period
                            + SensorDataBuilder.a("") + this.baseNonce
                            + SensorDataBuilder.a("") + this.retryDelay
                            + SensorDataBuilder.a("") + this.sessionWindow
                            + SensorDataBuilder.a("") + this.maxSolveTime
                            + SensorDataBuilder.a("") + this.token
            );

            if (this.status != 0) {
                this.status_msg = SensorDataBuilder.a("");
                this.fetch_count = 0;
                this.startTime = SystemClock.uptimeMillis();
                // startTime is part of the prefix, so the same challenge applied at a different
                // time hashes different messages.
                this.hashPrefix = this.deviceId + this.startTime + this.challengeId;

                // buildProof puts this string at the front of the proof, and nextProof returns it
                // until the first proof exists.
                this.sessionData = deviceId + "" + startTime + "" + this.challengeId + ""
                        + this.baseNonce + "" + this.token;

                this.roundStartTime = SystemClock.uptimeMillis();
                this.roundCount = 0;

                // In PROVEN the new fields are kept, but the early return skips both the solve and
                // the periodic refetch.
                if (this.state == PROVEN) {


                    LogHelper
                            .warn(SensorDataBuilder.a(""), SensorDataBuilder.a(""));

                    this.onReset();

                    return true;
                }
                scheduleSolve(100, timer_type);
            } else {
                // A zero status ends this challenge without solving; going IDLE lets the next
                // timer fetch again.
                this.setState(IDLE);
                this.status_msg = SensorDataBuilder.a("");
            }
            if (timer_type == 0) {
                // period is in seconds; for example, 300 gives a refetch after 300000 ms. A period
                // of 0 or less schedules nothing because scheduleFetch ignores delays that are not
                // positive. If solving still holds GETTING when the refetch fires, that fetch does
                // nothing.
                scheduleFetch(this.period * 1000, timer_type);
            }

            return true;
        } catch (Exception e) {

            LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e);
            e.printStackTrace();
            return false;

        }

    }

    /**
     * One solve pass: it searches for a single round's solution, then schedules the next pass
     * itself, so each round chains into the next.
     */
    final void solve(int timer_type) {

        if (this.state == PROVEN) {
            reset();
            return;
        }

        LogHelper.info(SensorDataBuilder.a(""),
                SensorDataBuilder.a("") + this.roundCount);
        this.status_msg = SensorDataBuilder.a("") + this.roundCount;
        long elapsed = 0;
        try {

            long start_time = SystemClock.uptimeMillis();
            // Each round's modulus is one larger than the last; for example, round 3 uses
            // baseNonce + 3. A hash value is 0 modulo nonce with chance about 1/nonce, so
            // baseNonce sets the expected number of attempts per round.
            long nonce = this.baseNonce + this.roundCount;

            Random rand = new Random();
            boolean found = false;
            // The formatter and Random are made once per pass; only the formatted number changes
            // between attempts.
            DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(numberLocale);
            f.applyPattern(SensorDataBuilder.a(""));
            while (!found) {
                String random_num = f.format(rand.nextDouble());
                // The random text is the only part that varies, and it is what gets recorded as
                // the round's solution.
                String message = this.hashPrefix + nonce + random_num;

                MessageDigest digest = MessageDigest.getInstance(SensorDataBuilder.a(""));
                digest.update(message.getBytes());

                // 0 marks a hit. A nonce of 0 makes the % in digestMod throw ArithmeticException,
                // which the last catch only logs, so no further pass is scheduled.
                long value = digestMod(digest.digest(), nonce);
                if (value == 0) {
                    long now = SystemClock.uptimeMillis();
                    elapsed = now - start_time;
                    // time runs from roundStartTime, so it includes the wait before this pass and
                    // any earlier timed-out passes of the round. elapsed covers only this pass's
                    // search.
                    long time = now - this.roundStartTime;
                    LogHelper.info(SensorDataBuilder.a(""),
                            SensorDataBuilder.a("") + message +
                                    SensorDataBuilder.a("") + this.roundCount + SensorDataBuilder
                                    .a("") + this.attemptCount +
                                    SensorDataBuilder.a("") + time
                                    + SensorDataBuilder.a(""));
                    found = true;
                    this.solutions.add(random_num);
                    this.attemptCounts.add(Integer.valueOf(this.attemptCount));
                    this.solveTimes.add(Long.valueOf(time));
                } else {

                    // The clock is read only on every 1000th miss. Past maxSolveTime the pass
                    // yields and retries the same round after maxSolveTime + 1000 ms (for example,
                    // 3000 ms for a budget of 2000), keeping attemptCount and roundCount.
                    this.attemptCount += 1;

                    if (this.attemptCount % 1000 == 0) {

                        elapsed = SystemClock.uptimeMillis() - start_time;

                        if (elapsed > this.maxSolveTime) {
                            if (this.state != PROVEN) {

                                this.scheduleSolve(this.maxSolveTime + 1000, timer_type);
                                return;
                            }
                        }

                    }
                }

                // Checked after every attempt, so if the state becomes PROVEN the search stops and
                // the collected rounds are cleared.
                if (this.state == PROVEN) {
                    reset();
                    return;
                }
            }
            if (!found) {
                return;
            }

            this.roundCount += 1;
            this.roundStartTime = SystemClock.uptimeMillis();

            this.onRoundComplete(this.roundCount);

            // Rounds 1 to 9 schedule the next pass after retryDelay plus this pass's search time;
            // for example, retryDelay 500 and a 120 ms search give 620 ms.
            if (roundCount < 10) {
                this.attemptCount = 0;
                this.scheduleSolve(this.retryDelay + elapsed, timer_type);
            } else {

                // Tenth round: the proof is built before the lists are replaced, and the state
                // goes IDLE so fetchChallenge can run again.
                this.attemptCount = 0;
                this.buildProof();
                this.solutions = new ArrayList<String>();
                this.solveTimes = new ArrayList<Long>();
                this.attemptCounts = new ArrayList<Integer>();
                this.setState(IDLE);

                // In mode 0, if the challenge's period ran out during solving, a new challenge is
                // fetched 100 ms later, because a periodic refetch that fired while the state was
                // GETTING returned without fetching.
                if (SystemClock.uptimeMillis() - this.startTime > this.period * 1000
                        && timer_type == 0) {
                    scheduleFetch(100, timer_type);
                }

                this.submitProof();

            }

        } catch (NoSuchAlgorithmException e) {
            LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e.toString());
            if (guardLimit <= 6806) {
                int probe;
                do {
                    int current = guardLimit;
                    probe = current + 143;
                    if (probe == 59) {
                        guardLimit = current >> 50;
                        if (guardOffset <= 6767) {
                            while (true) {
                                int offset = guardOffset;
                                int offsetProbe = offset + 182;
                                if (offsetProbe != 57) {
                                    if (offsetProbe != 204) {
                                        continue;
                                    }
                                    guardOffset = (offset >> 108) * 88;
                                    break;
                                }
                                while (true) {
                                    guardOffset = (guardOffset >> 80) * 117;
                                }
                            }
                        }
                        break;
                    }
                } while (probe != 125);
                guardLimit *= 1728;
                return;
            }
        } catch (Exception e) {
            // Any other failure is only logged; no pass is rescheduled, so the round sequence
            // stops here.
            LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e.toString());
        }
    }

    // Reads the digest as a big-endian number and reduces it modulo n.
    private long digestMod(byte[] data, long n) {

        // Horner's rule, one byte at a time, keeps value below n after each step, so the full
        // digest never has to fit in a long. For example, bytes 0x01, 0x02 with n = 7: value
        // becomes 1, then (1 << 8 | 2) = 258, and 258 % 7 = 6, which matches 0x0102 = 258 ≡ 6 (mod
        // 7).
        long value = 0;

        for (int i = 0; i < data.length; i++) {
            int b = data[i] & 0xff;
            value = (((value << 8) | b) % n);
            if (guardLimit <= 6806) {
                while (true) {
                    int current = guardLimit;
                    int probe = current + 26;
                    if (probe != 71) {
                        if (probe != 269) {
                            if (probe != 420) {
                                continue;
                            }
                            int shiftedLimit = current >> 86;
                            int savedOffset = guardOffset;
                            if ((savedOffset ^ 0x1a70) != 0) {
                                int offset;
                                while (true) {
                                    offset = guardOffset;
                                    int offsetProbe = offset + 91;
                                    int nextOffset;
                                    if (offsetProbe != 65) {
                                        if (offsetProbe != 171) {
                                            if (offsetProbe != 279) {
                                                continue;
                                            }
                                            break;
                                        }
                                        nextOffset = offset % 123;
                                    } else {
                                        nextOffset = offset * 50 % 58 + offset;
                                    }
                                    guardOffset = nextOffset;
                                    break;
                                }
                                while (true) {
                                    guardOffset = (guardOffset + offset) * 250;
                                }
                            }
                            guardLimit = shiftedLimit + current >> 122;
                            if (savedOffset <= 6767) {
                                while (true) {
                                    int offset = guardOffset;
                                    int offsetProbe = offset + 65;
                                    if (offsetProbe != 27) {
                                        if (offsetProbe != 189) {
                                            continue;
                                        }
                                        guardOffset = offset ^ 0x95b;
                                        break;
                                    }
                                    while (true) {
                                        guardOffset = guardOffset * 42 >> 18 >> 126;
                                    }
                                }
                            }
                        }
                        while (true) {
                            guardLimit *= 88;
                        }
                    }
                    guardLimit = (current >> 52 ^ 0xc27) >> 26;
                }
            }
        }

        return value;
    }

    /**
     * Layout: sessionData, then the solutions, solve times and attempt counts, each list in round
     * order; each deleteCharAt trims the last character of the section just written.
     */
    private void buildProof() {

        StringBuilder sb = new StringBuilder();
        sb.append(this.sessionData);
        sb.append("");
        for (String s : this.solutions) {
            sb.append(s);
            sb.append("");
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append("");
        for (Long s : this.solveTimes) {
            sb.append(s);
            sb.append("");
            if ((guardOffset ^ 0x1a70) != 0) {
                while (true) {
                    int current = guardOffset;
                    int probe = current + 52;
                    int next;
                    if (probe != 85) {
                        if (probe != 181) {
                            if (probe != 343) {
                                continue;
                            }
                            next = (current + current) % 35;
                        } else {
                            next = (current >> 57) + current ^ 0x1434;
                        }
                    } else {
                        next = current + current >> 64;
                    }
                    guardOffset = next;
                }
            }
        }

        sb.deleteCharAt(sb.length() - 1);
        sb.append("");
        for (Integer s : this.attemptCounts) {
            sb.append(s);
            sb.append("");
            if (guardOffset <= 6767) {
                while (true) {
                    int current = guardOffset;
                    if (current + 78 != 73) {
                        continue;
                    }
                    guardOffset = current + current >> 30;
                }
            }
        }

        sb.deleteCharAt(sb.length() - 1);

        // The proof and its use count change together under the lock that nextProof holds, so
        // nextProof never pairs a new proof with an old count.
        synchronized (this) {
            this.proofString = sb.toString();
            this.useCount = 0;
        }
        LogHelper.info(SensorDataBuilder.a(""), SensorDataBuilder.a("") + this.proofString);

        // Measured from startTime, so the total includes every inter-round delay and timed-out
        // pass.
        long time = SystemClock.uptimeMillis() - this.startTime;

        LogHelper.info(SensorDataBuilder.a(""),
                SensorDataBuilder.a("") + time +
                        SensorDataBuilder.a(""));
        this.status_msg = SensorDataBuilder.a("") + time
                + SensorDataBuilder.a("");

    }

    /**
     * Clears round progress and the collected lists but leaves the state, proofString and
     * challenge fields alone, so any later pass restarts at round 0 with baseNonce.
     */
    private void reset() {

        this.roundCount = 0;
        this.attemptCount = 0;
        this.solutions = new ArrayList<String>();
        if (guardOffset <= 6767) {
            int current;
            do {
                current = guardOffset;
            } while (current + 13 != 85);
            guardOffset = current * 46;
        }

        this.solveTimes = new ArrayList<Long>();
        this.attemptCounts = new ArrayList<Integer>();
        onReset();
    }

    /**
     * Each call creates its own Timer, and so its own thread; a delay of 0 or less schedules
     * nothing. Several fetches can be pending at once, and fetchChallenge's state check lets only
     * one that finds IDLE proceed.
     */
    void scheduleFetch(long delay_ms, int timer_type) {
        if (delay_ms > 0) {
            try {
                new Timer().schedule(new FetchTimerTask(this, timer_type), delay_ms);
            } catch (IllegalArgumentException e) {
                LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e);
            }
        }
    }

    /**
     * Same rules as scheduleFetch, but for solve passes.
     */
    private void scheduleSolve(long delay_ms, int timer_type) {
        if (delay_ms > 0) {

            try {
                new Timer().schedule(new SolveTimerTask(this, timer_type), delay_ms);
            } catch (IllegalArgumentException e) {
                LogHelper.error(SensorDataBuilder.a(""), SensorDataBuilder.a("") + e);
            }
        }
    }

    /**
     * Unsynchronized read; nextProof is the locked accessor that also counts uses.
     */
    String getProof() {
        return this.proofString;
    }

    /**
     * Returns empty after a zero status, SessionStore's stored key when no challenge has been
     * applied, sessionData before the first proof, and otherwise the latest proof, counting each
     * use. From 0.9 × sessionWindow uses on (for example, the 45th call for a window of 50), every
     * call requests a mode 0 fetch after 100 ms. With sessionWindow still 0, that starts at the
     * first call.
     */
    public synchronized String nextProof() {

        if (this.status == 0) {
            return "";
        }
        if (this.proofString.length() == 0) {
            if (this.sessionData.length() == 0) {
                return SessionStore.getInstance().readStoredKeyOrEmpty();
            } else {
                return this.sessionData;
            }
        } else {

            this.useCount += 1;
            if (this.useCount >= this.sessionWindow * 0.9) {
                this.scheduleFetch(100, 0);
            }
            return this.proofString;
        }

    }

}
