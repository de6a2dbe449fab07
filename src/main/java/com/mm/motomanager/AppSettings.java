/*
 * Holds the odometer units setting, which starts as km; the setter stores whatever value it is
 * given, including null.
 */
package com.mm.motomanager;

import com.mm.motomanager.data.Units;

public class AppSettings {

    private Units odometerUnits = Units.km;

    public Units getOdometerUnits() {
        return odometerUnits;
    }

    public void setOdometerUnits(Units odometerUnits) {
        this.odometerUnits = odometerUnits;
    }
}
