// Stand-in for the OpenWeather client library's current-weather model (not on Maven Central):
// only the fields the dashboard reads, filled from the service's JSON reply with org.json.
package az.openweatherapi.model.gson.current_day;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CurrentWeather {

    public static class Main {
        private Double temp;
        private Double tempMin;
        private Double tempMax;
        private Integer humidity;

        public Double getTemp() {
            return temp;
        }

        public Double getTempMin() {
            return tempMin;
        }

        public Double getTempMax() {
            return tempMax;
        }

        public Integer getHumidity() {
            return humidity;
        }
    }

    public static class Weather {
        private String description;
        private String icon;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }
    }

    private String name;
    private Main main;
    private final List<Weather> weather = new ArrayList<>();

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    /** Reads {"name":..., "main":{"temp","temp_min","temp_max","humidity"}, "weather":[{"description","icon"}]}. */
    public static CurrentWeather fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        CurrentWeather cw = new CurrentWeather();
        cw.name = o.optString("name", null);
        // A reply without "main", or without any of temp, temp_min, temp_max or humidity, throws a
        // JSONException here, which reaches the listener's onFailure; Gson-filled models leave
        // such absent fields null instead.
        JSONObject m = o.getJSONObject("main");
        cw.main = new Main();
        cw.main.temp = m.getDouble("temp");
        cw.main.tempMin = m.getDouble("temp_min");
        cw.main.tempMax = m.getDouble("temp_max");
        cw.main.humidity = m.getInt("humidity");
        JSONArray list = o.optJSONArray("weather");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject w = list.getJSONObject(i);
            Weather item = new Weather();
            item.description = w.optString("description", null);
            item.icon = w.optString("icon", null);
            cw.weather.add(item);
        }
        return cw;
    }
}
