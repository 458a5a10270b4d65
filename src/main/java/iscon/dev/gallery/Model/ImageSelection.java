/*
 * Mutable holder for a folder and three lists that are meant to be read side by side: paths,
 * checked flags and bitmaps. Nothing here keeps them the same length. Setters store the caller's
 * list reference, and all fields start null.
 */
package iscon.dev.gallery.Model;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageSelection {
    ArrayList<String> paths;
    ArrayList<Boolean> checked;
    ArrayList<Bitmap> bitmaps;
    String folder;

    public ArrayList<Boolean> getChecked() {
        return checked;
    }

    public void setChecked(ArrayList<Boolean> checked) {
        this.checked = checked;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }
}
