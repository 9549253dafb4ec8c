/*
 * Holds an integer width and height; the page browser uses their ratio for thumbnail heights.
 */
package com.sollario.feedapp.models;

import java.io.Serializable;

public class Size implements Serializable {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
