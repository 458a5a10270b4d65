// Stand-in for the Facebook Audience Network SDK class of this name, with only the members the app calls.
package com.facebook.ads;

public class AdError {
}
