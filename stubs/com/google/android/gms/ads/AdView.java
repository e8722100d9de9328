// Stand-in for the Google Mobile Ads view, which is not served: the app only declares a field of it.
package com.google.android.gms.ads;

public class AdView {
}
