// Stand-in for the OpenWeather client library's unit choice (not on Maven Central): only the value
// this app uses, with its "units" query parameter.
package az.openweatherapi.utils;

public enum OWSupportedUnits {
    METRIC("metric");

    private final String value;

    OWSupportedUnits(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
