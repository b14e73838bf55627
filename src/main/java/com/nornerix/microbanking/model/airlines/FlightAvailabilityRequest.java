/*
 * Builds the JSON body for getAvailableFlightListV1. getRequestBody serialises this object's
 * fields with Gson under their Java names, such as sectorFrom, adult and nationality. Gson leaves
 * out null fields by default, so a null returnDate is missing from the body rather than sent as
 * null.
 */
package com.nornerix.microbanking.model.airlines;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FlightAvailabilityRequest {
    private final String sectorFrom, sectorTo, flightDate, returnDate, nationality;
    private final int adult;

    public FlightAvailabilityRequest(String sectorFrom, String sectorTo, String flightDate, String returnDate, int adult, String nationality) {
        this.sectorFrom = sectorFrom;
        this.sectorTo = sectorTo;
        this.flightDate = flightDate;
        this.returnDate = returnDate;
        this.adult = adult;
        this.nationality = nationality;
    }

    public String getNationality() { return nationality; }

    public RequestBody getRequestBody() {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(this));
    }
}
