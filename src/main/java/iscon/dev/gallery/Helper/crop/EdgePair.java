package iscon.dev.gallery.Helper.crop;

/**
 * The two edges a corner drag moves: primary follows the touch, secondary is derived from it.
 */
public class EdgePair {
    public Edge primary;
    public Edge secondary;

    public EdgePair(Edge primary, Edge secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
