package iscon.dev.gallery.Model;

/**
 * Both fields are public and can be changed without the accessors.
 */
public class ItemEntry {

    public String title;
    public String uri;

    public String getTitle() {
        return uri;
    }

    public void setTitle(String title) {
        this.uri = title;
    }

    public String getUri() {
        return title;
    }

    public void setUri(String uri) {
        this.title = uri;
    }
}
