// Stand-in for the OpenWeather client library's request callback (not on Maven Central); both
// methods are called on the main thread.
package az.openweatherapi.listener;

import az.openweatherapi.model.OWResponse;

public interface OWRequestListener<T> {
    void onResponse(OWResponse<T> response);

    void onFailure(Throwable t);
}
