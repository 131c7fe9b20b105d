package app.input.sensing;

import android.app.Application;

import com.cyberfend.cyfsecurity.SensorDataBuilder;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSession extends ProofOfWorkClient {
    private static final String tag = "";
    private static final ServerSession INSTANCE = new ServerSession();
    private String token2;
    private long expiryTime = System.currentTimeMillis();
    private String sessionKey;
    private String nonce = "";
    private SessionListener listener;
    private String errorMessage;

    private ServerSession() {
    }

    public static ServerSession getInstance2() {
        return INSTANCE;
    }

    private boolean requestToken(String proof) {
        setState(3);
        String url = getBaseUrl() + SensorDataBuilder.a("");
        HttpURLConnection connection = null;
        boolean success = false;
        try {
            URL obj = new URL(url);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod(SensorDataBuilder.a(""));
            connection.setUseCaches(false);
            connection.setRequestProperty(SensorDataBuilder.a(""), SensorDataBuilder.a(""));
            connection.setRequestProperty(SensorDataBuilder.a(""), DeviceInfo2.getOsInfo());
            JSONObject postObject = new JSONObject();
            postObject.put(SensorDataBuilder.a(""), proof);
            postObject.put(SensorDataBuilder.a(""), sessionKey);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(postObject.toString().getBytes(SensorDataBuilder.a("")));
            wr.flush();
            wr.close();
            if (connection.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                reader.close();
                JSONObject responseObject = new JSONObject(sb.toString());
                success = responseObject.getBoolean(SensorDataBuilder.a(""));
                // The session was cancelled or reset while the request was running
                if (getState() != 3) {
                    LogHelper.warn(tag, SensorDataBuilder.a(""));
                    this.listener.dismiss();
                    return false;
                }
                if (success) {
                    this.token2 = responseObject.getString(SensorDataBuilder.a(""));
                    this.expiryTime = System.currentTimeMillis() + (((long) getPeriodSeconds()) * 1000);
                } else if (responseObject.has(SensorDataBuilder.a(""))) {
                    // The server sent a new nonce: start another round
                    this.nonce = responseObject.getString(SensorDataBuilder.a(""));
                    this.listener.setProgress(0.0f);
                    setState(0);
                    scheduleFetch(100, 1);
                    return false;
                }
                LogHelper.debug(tag, SensorDataBuilder.a("") + success + SensorDataBuilder.a("") + (this.token2 == null ? null : "***") + SensorDataBuilder.a("") + this.errorMessage + SensorDataBuilder.a("") + this.nonce);
            } else {
                this.errorMessage = connection.getResponseMessage();
            }
        } catch (MalformedURLException e2) {
            LogHelper.error(tag, e2.toString());
            this.errorMessage = SensorDataBuilder.a("");
            e2.printStackTrace();
        } catch (ProtocolException e) {
            LogHelper.error(tag, e.toString());
            this.errorMessage = SensorDataBuilder.a("");
            e.printStackTrace();
        } catch (IOException e1) {
            LogHelper.error(tag, e1.toString());
            this.errorMessage = SensorDataBuilder.a("");
            e1.printStackTrace();
        } catch (JSONException e3) {
            LogHelper.error(tag, e3.toString());
            this.errorMessage = SensorDataBuilder.a("");
            e3.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (getState() == 3) {
            if (success) {
                this.listener.onSuccess();
            } else {
                this.listener.showError(this.errorMessage);
            }
            setState(0);
        }
        this.listener.dismiss();
        return success;
    }

    void start3(SessionListener listener2, String sessionKey2) {
        this.listener = listener2;
        if (getState() == 1) {
            return;
        }
        if (getState() == 3) {
            return;
        }
        this.sessionKey = sessionKey2;
        scheduleFetch(100, 1);
    }

    public synchronized String getToken() {
        if (this.token2 == null || System.currentTimeMillis() > this.expiryTime) {
            return "";
        }
        return this.token2;
    }

    void refresh() {
        if (getState() == 1) {
            setState(2);
        } else if (getState() == 3) {
            setState(0);
        }
    }

    @Override
    String buildUrl() {
        StringBuilder stringBuilder = new StringBuilder(getBaseUrl() + SensorDataBuilder.a(""));
        try {
            if (!(this.sessionKey == null || this.sessionKey.equals(""))) {
                stringBuilder.append(SensorDataBuilder.a(""));
                stringBuilder.append(URLEncoder.encode(this.sessionKey, SensorDataBuilder.a("")));
            }
            if (!(this.nonce == null || this.nonce.equals(""))) {
                stringBuilder.append(SensorDataBuilder.a(""));
                stringBuilder.append(URLEncoder.encode(this.nonce, SensorDataBuilder.a("")));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.nonce = "";
        return stringBuilder.toString();
    }

    @Override
    public void start2(Application application, String sessionKey2, JSONObject jsonObject) {
        init(application, sessionKey2);
    }

    @Override
    protected void logError(String error) {
        LogHelper.error(tag, SensorDataBuilder.a("") + error);
        this.listener.dismiss();
        this.listener.showError(error);
    }

    @Override
    protected void onReset() {
        super.onReset();
        this.listener.dismiss();
        this.listener.onFinished();
        setState(0);
    }

    @Override
    protected void submitProof() {
        new Thread(new Runnable() {
            public void run() {
                ServerSession.this.requestToken(ServerSession.this.getProof());
            }
        }).start();
    }

    @Override
    protected void onRoundComplete(int round) {
        this.listener.setProgress(((float) round) / 10.0f);
    }

    interface SessionListener {
        void dismiss();

        void onFinished();

        void onSuccess();

        void setProgress(float f);

        void showError(String str);
    }
}
