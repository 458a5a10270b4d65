/*
 * Plain holder for a title and a uri string; the fields are public, so they can be read or set
 * directly, not just via the accessors.
 */
package iscon.dev.gallery.Model;

public class ItemEntry {

    public String title;
    public String uri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
