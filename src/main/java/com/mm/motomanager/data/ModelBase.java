package com.mm.motomanager.data;

import android.graphics.Color;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public abstract class ModelBase {

    @DatabaseField(columnName = ModelBaseContract._ID, generatedId = true)
    public int id;

    /**
     * When a row is created, foreignAutoCreate inserts a vehicle whose id is not yet set.
     * foreignAutoRefresh loads the vehicle's fields whenever this row is read.
     */
    @DatabaseField(columnName = ModelBaseContract.COL_VEHICLE,
            foreign = true,
            foreignAutoCreate = true,
            foreignAutoRefresh = true)
    public Vehicle vehicle;

    @DatabaseField(columnName = ModelBaseContract.COL_DISPLAY_NAME)
    public String displayName;

    @DatabaseField(columnName = ModelBaseContract.COL_DATE_ADDED)
    public Date dateAdded;

    /**
     * Stored as a packed ARGB int, such as one of the COLOR_ constants below.
     */
    @DatabaseField(columnName = ModelBaseContract.COL_LABEL)
    public int labelColor;

    public abstract boolean isMatchingSearchPhrase(String searchPhrase);

    /**
     * Extending BaseColumns supplies _ID, which is the column name of the generated id above.
     */
    public static abstract class ModelBaseContract implements BaseColumns {

        public static final String COL_VEHICLE = "vehicle";
        public static final String COL_DISPLAY_NAME = "displayName";
        public static final String COL_DATE_ADDED = "dateAdded";
        public static final String COL_LABEL = "label";

        public static final int COLOR_RED = Color.parseColor("#F44336");
        public static final int COLOR_GREEN = Color.parseColor("#8BC34A");
        public static final int COLOR_ORANGE = Color.parseColor("#FFC107");
        public static final int COLOR_BLUE = Color.parseColor("#2196F3");
        public static final int COLOR_VIOLET = Color.parseColor("#9C27B0");
    }
}
