/*
 * Wraps one float so that the radius can be passed as a Serializable Intent extra.
 */
package com.sollario.feedapp.models;

import java.io.Serializable;

// The corner radius, in pixels, of the page browser's background.
public class RadiusStyle implements Serializable {
    public float radius;

    public RadiusStyle(float radius) {
        this.radius = radius;
    }
}
