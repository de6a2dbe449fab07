/*
 * Holds one spreadsheet row as ordered cell strings; getValues returns the backing list, not a
 * copy.
 */
package com.mm.googledriveaccess;

import java.util.ArrayList;
import java.util.List;

public class DataRow {
    private List<String> items = new ArrayList<>();

    public void add(String data) {
        items.add(data);
    }

    public List<String> getValues() {
        return items;
    }
}
