/*
 * Adds build() as another name for parseString; the factory's makers all return this subclass.
 */
package unnamed;

/**
 * The parameters of a request text under the name some pages give them: the same as
 * RequestParams2, which RequestParamsFactory makes.
 */
public class RequestParams extends RequestParams2 {

    /** The request text (parseString). */
    public String build() {
        return parseString();
    }
}
