/*
 * Holds the static network helpers for the workers: a connectivity check and a POST that returns
 * the whole reply as one string. post takes alternating name and value arguments and sends them as
 * an encoded form body. It turns every IO error and every reply other than HTTP 200 into the
 * string "exception", so callers test for that word before parsing anything.
 */
package in.co.norrotor.www.talreren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StaticVariables {

    /**
     * getActiveNetworkInfo returns null when there is no active network, which gives false here
     * just as an unconnected network does.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // The workers' request: POSTs the url-encoded name/value pairs; returns the answer, or "exception" when the server can't be reached.
    public static String post(String address, String... fields) {
        HttpURLConnection httpURLConnection = null;
        try {
            StringBuilder postData = new StringBuilder();
            // Arguments must come in name/value pairs, since fields[i + 1] is read for each even
            // i. For example, ("operation", "login", "username", "a b") encodes to
            // operation=login&username=a+b.
            for (int i = 0; i < fields.length; i += 2) {
                if (i > 0)
                    postData.append("&");
                postData.append(URLEncoder.encode(fields[i], "UTF-8")).append("=").append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            httpURLConnection = (HttpURLConnection) new URL(address).openConnection();
            // The read timeout is 15 seconds and the connect timeout 10 seconds; running out of
            // either throws an IOException, which is reported as "exception".
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(postData.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            // Any status other than 200 is reported the same way as a failed connection, and the
            // body is not read.
            if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "exception";
            InputStream input = httpURLConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with newlines, and the trim below removes the last one and any
                // leading or trailing spaces, so a one-line reply such as "success" compares
                // equal.
                result.append(line).append("\n");
            }
            reader.close();
            return result.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            return "exception";
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (httpURLConnection != null)
                httpURLConnection.disconnect();
        }
    }
}
