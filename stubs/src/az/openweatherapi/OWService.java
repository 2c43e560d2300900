// Stand-in for the OpenWeather client library's service (not on Maven Central): an HTTP GET of the
// current-weather resource, parsed with org.json, the listener called on the main thread.
// Base URL: system property "openweather.baseurl" (default the public service), e.g.
// -Dopenweather.baseurl=http://127.0.0.1:8080 for runs and tests against the stand-in server.
// Request: GET <base>/data/2.5/weather?lat=<lat>&lon=<lon>&units=<units>&lang=<lang>&appid=<key>
package az.openweatherapi;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import az.openweatherapi.listener.OWRequestListener;
import az.openweatherapi.model.OWResponse;
import az.openweatherapi.model.gson.common.Coord;
import az.openweatherapi.model.gson.current_day.CurrentWeather;
import az.openweatherapi.utils.OWSupportedUnits;

public class OWService {

    public static final String BASE_URL_PROPERTY = "openweather.baseurl";
    private static final String DEFAULT_BASE_URL = "https://api.openweathermap.org";

    private final String apiKey;
    private String language;
    private OWSupportedUnits units;

    public OWService(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setLanguage(Locale locale) {
        language = locale == null ? null : locale.getLanguage();
    }

    public void setMetricUnits(OWSupportedUnits units) {
        this.units = units;
    }

    public void getCurrentDayForecast(final Coord coord, final OWRequestListener<CurrentWeather> listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final CurrentWeather weather = CurrentWeather.fromJson(get(currentWeatherUrl(coord)));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(new OWResponse<CurrentWeather>(weather));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }, "OWService").start();
    }

    private String currentWeatherUrl(Coord coord) throws IOException {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        StringBuilder url = new StringBuilder(base).append("/data/2.5/weather?lat=").append(coord.getLat())
                .append("&lon=").append(coord.getLon());
        if (units != null) {
            url.append("&units=").append(units.getValue());
        }
        if (language != null) {
            url.append("&lang=").append(URLEncoder.encode(language, "UTF-8"));
        }
        url.append("&appid=").append(URLEncoder.encode(apiKey, "UTF-8"));
        return url.toString();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
