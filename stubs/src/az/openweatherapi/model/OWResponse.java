// Stand-in for the OpenWeather client library's response wrapper (not on Maven Central).
package az.openweatherapi.model;

public class OWResponse<T> {

    private final T body;

    public OWResponse(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
