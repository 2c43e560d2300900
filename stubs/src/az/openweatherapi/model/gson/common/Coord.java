// Stand-in for the OpenWeather client library's coordinate model (not on Maven Central).
package az.openweatherapi.model.gson.common;

public class Coord {

    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }
}
