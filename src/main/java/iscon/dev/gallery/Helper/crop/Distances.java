package iscon.dev.gallery.Helper.crop;

/**
 * Size arithmetic of the crop window; ratio is always width / height.
 */
public class Distances {

    /** The aspect ratio (width / height) of the window with these sides. */
    public static float aspectRatio(float l, float t, float r, float b) {
        return (r - l) / (b - t);
    }

    /** The width that gives ratio at the height from t to b. */
    public static float widthAt(float t, float b, float ratio) {
        return (b - t) * ratio;
    }

    /** The height that gives ratio at the width from l to r. */
    public static float heightAt(float l, float r, float ratio) {
        return (r - l) / ratio;
    }
}
