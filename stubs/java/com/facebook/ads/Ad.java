// Stand-in for the Facebook Audience Network SDK interface of this name, with only the members the app calls.
package com.facebook.ads;

public interface Ad {
}
