/*
 * Grid item that carries per-image rotations, names and selection flags plus a title. It reports a
 * one-by-one span, so each item fills a single cell of the asymmetric grid. Every setter stores
 * the given list or string as is.
 */
package iscon.dev.gallery.Model;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

import java.util.ArrayList;

/**
 * Only selections starts non-null; rotations, names and title stay null until their setters run.
 */
public class ModelImages implements AsymmetricItem {

    ArrayList<Float> rotations;
    ArrayList<String> names;
    ArrayList<Boolean> selections = new ArrayList<>();

    public ArrayList<Boolean> getSelections() {
        return selections;
    }

    /**
     * Replaces the default empty list with the caller's reference, which may be null.
     */
    public void setSelections(ArrayList<Boolean> selections) {
        this.selections = selections;
    }

    String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public ArrayList<Float> getRotations() {
        return rotations;
    }

    public void setRotations(ArrayList<Float> rotations) {
        this.rotations = rotations;
    }

    @Override
    public int getColumnSpan() {
        return 1;
    }

    @Override
    public int getRowSpan() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
