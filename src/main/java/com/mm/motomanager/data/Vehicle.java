/*
 * A vehicle row in the vehicles table, holding its name, odometer reading, date added and an
 * image. The image is kept either as raw bytes or as the name of a drawable resource.
 * getVehicleImageDrawable turns whichever is present into a Drawable, trying the bytes first. It
 * falls back to resolving the resource name in the app's package at run time. ModelBase records
 * point at this class as their foreign vehicle.
 */
package com.mm.motomanager.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.motomanager.util.ImageUtil;
import com.mm.motomanager.util.Preconditions;

import java.util.Date;

@DatabaseTable(tableName = Vehicle.VehiclesContract.TABLE_NAME)
public class Vehicle {

    @DatabaseField(columnName = VehiclesContract._ID, generatedId = true)
    public int id;

    @DatabaseField(columnName = VehiclesContract.COL_DISPLAY_NAME)
    public String displayName;

    /**
     * BYTE_ARRAY makes ORMLite store the raw image bytes in a single column rather than treating
     * them as a serialized object.
     */
    @DatabaseField(columnName = VehiclesContract.COL_IMAGE_BYTES,
            dataType = DataType.BYTE_ARRAY)
    public byte[] imageBytes;

    /**
     * A resource name rather than a numeric id. getVehicleImageDrawable resolves it through
     * getIdentifier each time.
     */
    @DatabaseField(columnName = VehiclesContract.COL_IMAGE_RESOURCE_ID)
    public String imageResourceIdName;

    @DatabaseField(columnName = VehiclesContract.COL_ODOMETER)
    public int odometer;

    @DatabaseField(columnName = VehiclesContract.COL_DATE_ADDED)
    public Date dateAdded;

    /**
     * ORMLite builds instances through this constructor and then sets the fields from the row.
     */
    public Vehicle() {
    }

    public Vehicle(@NonNull String displayName) {
        this();

        // Checked before assignment, so a vehicle built this way always has a non-null name.
        Preconditions.checkNotNull(displayName);

        this.displayName = displayName;
    }

    /**
     * Stored image bytes win over the resource name. The result is null when there are no
     * decodable bytes and no resource name of an existing drawable.
     */
    public static Drawable getVehicleImageDrawable(Vehicle vehicle, Context context) {
        // A null bitmap from ImageUtil sends control to the resource-name branch below.
        Bitmap bitmap = ImageUtil.getBitmap(vehicle.imageBytes);
        Drawable drawable = null;

        if (bitmap != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            if (vehicle.imageResourceIdName != null) {
                // Resolves the stored name among resources of type ImageUtil.RES_DRAWABLE_NAME in
                // this app's own package. For example, a stored "ic_motorcycle_black_24dp" yields
                // that drawable's id.
                int resId = context.getResources()
                        .getIdentifier(vehicle.imageResourceIdName, ImageUtil.RES_DRAWABLE_NAME, context.getPackageName());

                // getDrawable(int, Theme) exists from API 21; older devices use the unthemed
                // overload. A name no drawable has gives 0, and the result stays null.
                if (resId != 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawable = context.getResources().getDrawable(resId, context.getTheme());
                    } else {
                        drawable = context.getResources().getDrawable(resId);
                    }
                }
            }
        }

        return drawable;
    }

    public static abstract class VehiclesContract implements BaseColumns {
        public static final String TABLE_NAME = "vehicles";
        public static final String COL_DISPLAY_NAME = "displayName";
        public static final String COL_IMAGE_BYTES = "imageBytes";
        /**
         * The column keeps a resource name, matching the field it maps, not an int id.
         */
        public static final String COL_IMAGE_RESOURCE_ID = "imageResourceIdName";
        public static final String COL_ODOMETER = "odometer";
        public static final String COL_DATE_ADDED = "dateAdded";
    }
}
