package iscon.dev.gallery.Model;

/**
 * Mutable pair of a name and its icon's drawable resource id; both fields are public.
 */
public class CountedName {
    public CountedName(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String name;
    public int icon;
}
