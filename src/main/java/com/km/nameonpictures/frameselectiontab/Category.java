/*
 * Holds one named group of templates parsed from the poster data; it is Serializable so it can be
 * stored in a fragment's argument Bundle.
 */
package com.km.nameonpictures.frameselectiontab;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    private static final long serialVersionUID = -3706067538881451157L;
    public String name;
    public ArrayList<Template> templates;

    public String toString() {
        return "Category [name=" + this.name + ", templates=" + this.templates + "]";
    }
}
