/*
 * Carries one cookie's attributes, all as strings, serializable so that a list can travel as an
 * Intent extra.
 */
package com.sollario.feedapp.models;

import java.io.Serializable;

public class Cookies implements Serializable {
    public String name;
    public String value;
    public String domain;
    public String path;
    public String sameSite;
    public String secure;
    public String expires;
    public String maxAge;
}
