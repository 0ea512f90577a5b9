/*
 * Abstract base type holding no state, with an empty public constructor.
 */
package app.home;

public abstract class MarkerBase {

    public MarkerBase() {
    }
}
