/*
 * Runs each GET on a new thread and reports on the main thread, passing the whole body to
 * onSuccess on status 200 and the status or exception text to OnFailure otherwise.
 */
package com.xy.httpreq;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class HttpReqUtils {
    public interface HttpCallBack {
        void onSuccess(String response);

        void OnFailure(String error);
    }

    public static void get(final String url, final HttpCallBack httpCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    // Set before the status check so a non-200 reply still carries a message.
                    error = "HTTP " + code;
                    if (code == 200) {
                        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                            // The \A delimiter makes next return the whole stream as one token; an
                            // empty body throws NoSuchElementException and so ends in OnFailure.
                            result = scanner.useDelimiter("\\A").next();
                        }
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final String answer = result;
                final String failure = error;
                // Without a callback the request is still sent but nothing is reported.
                if (httpCallBack != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (answer != null) {
                                httpCallBack.onSuccess(answer);
                            } else {
                                httpCallBack.OnFailure(failure);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
