/*
 * Parcelable holder for an app's package name, class name and label. writeToParcel writes the
 * three strings in that order, and the CREATOR reads them back in that same order. Changing the
 * order in one place without the other would put values into the wrong fields. Any field may be
 * null.
 */
package iscon.dev.gallery.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppList implements Parcelable {
    public static final Creator<AppList> CREATOR =
            new Creator<AppList>() {

                @Override
                public AppList createFromParcel(Parcel source) {
                    return readFromParcel(source);
                }

                @Override
                public AppList[] newArray(int size) {
                    return newArrayOf(size);
                }

                // Uses the no-arg constructor and then sets the private fields directly, which
                // works because this anonymous class is nested inside AppList.
                public AppList readFromParcel(Parcel source) {
                    AppList appList = new AppList();
                    appList.packageName = source.readString();
                    appList.className = source.readString();
                    appList.label = source.readString();
                    return appList;
                }

                public AppList[] newArrayOf(int size) {
                    return new AppList[size];
                }
            };
    private String packageName;
    private String className;
    private String label;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeString(label);
    }
}
