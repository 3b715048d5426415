/*
 * Performs a blocking HTTP GET and parses the whole body as one JSON object, so it must run off
 * the main thread, as the screens' background tasks do.
 */
package solnoria.tiwariacademy.class12.adapter;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NewJSONParser {

    /**
     * GETs url and parses the answer. Returns null when the fetch or the parse fails.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            StringBuilder body = new StringBuilder();
            // For a 4xx or 5xx answer getInputStream throws, so that case also ends in the catch
            // and returns null.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips the line ends, so a newline is put back; JSON treats it as
                    // whitespace.
                    body.append(line).append('\n');
                }
            } finally {
                // The finally block disconnects even when reading throws, before the outer catch
                // logs the error.
                connection.disconnect();
            }
            return new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e("NewJSONParser", "fetch of " + url + " failed", e);
            return null;
        }
    }
}
