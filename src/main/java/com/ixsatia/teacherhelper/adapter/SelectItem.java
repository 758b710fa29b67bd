/*
 * Holds one choice for a selection list: its texts, an integer code and whether it is selected, in
 * a serializable form.
 */
package com.ixsatia.teacherhelper.adapter;

import java.io.Serializable;

public class SelectItem implements Serializable {
    public String title;
    public String subtitle;
    public String detail;
    public String extra;
    public int code;
    public boolean selected;
}
