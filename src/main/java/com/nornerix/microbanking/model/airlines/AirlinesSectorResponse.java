/*
 * Sector reply of getARSSectorCodeList; the list stays null when the JSON omits it.
 */
package com.nornerix.microbanking.model.airlines;

import java.util.List;

public class AirlinesSectorResponse {
    private List<AirlinesSector> airlinesSectorList;

    public List<AirlinesSector> getAirlinesSectorList() { return airlinesSectorList; }
}
