// Stand-in for the Google Maps add-on's Overlay: the base of what a MapView holds; draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
