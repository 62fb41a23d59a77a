package unnamed;

/**
 * The SharedPreferences helper under the name the session and server-list code use; all of it
 * is SharedPrefWriter's (get/put/save of strings, ints, booleans and longs in a named file).
 */
public class SharedPrefsUtil extends SharedPrefWriter {
}
