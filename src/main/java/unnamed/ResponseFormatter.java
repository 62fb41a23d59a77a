/*
 * Single-method parser from raw response text to a model; it may throw any Exception.
 */
package unnamed;

/**
 * Turns the text an HTTP request answered into the model an Rx http request emits
 * (HttpBaseObservable.setJsonFormater); without one the text is read as JSON with Gson.
 */
public interface ResponseFormatter<T> {

    T format(String data) throws Exception;
}
