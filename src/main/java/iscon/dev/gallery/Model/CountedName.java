package iscon.dev.gallery.Model;

/**
 * Mutable pair of a name and a count; both fields are public.
 */
public class CountedName {
    public CountedName(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String name;
    public int count;
}
