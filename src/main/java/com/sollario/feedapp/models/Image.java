/*
 * Pairs an image URL with its optional size; it is serializable so gallery lists can be passed as
 * Intent extras.
 */
package com.sollario.feedapp.models;

import java.io.Serializable;

public class Image implements Serializable {
    public String image;
    public Size properties;

    public Image(String image, Size properties) {
        this.image = image;
        this.properties = properties;
    }
}
