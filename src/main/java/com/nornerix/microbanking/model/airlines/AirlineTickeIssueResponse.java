/*
 * Reply to bookTrip, marked @Parcel so Parcels.wrap can carry it in an Intent or Bundle; it has
 * only getters, so its values come from deserialisation.
 */
package com.nornerix.microbanking.model.airlines;

import com.nornerix.microbanking.service.ResponseStatus;

import org.parceler.Parcel;

@Parcel
public class AirlineTickeIssueResponse {
    String date, transactionIdentifier, airlinesPdfUrl;
    ResponseStatus responseStatus;

    public String getDate() { return date; }

    public String getTransactionIdentifier() { return transactionIdentifier; }

    public ResponseStatus getResponseStatus() { return responseStatus; }

    public String getAirlinesPdfUrl() { return airlinesPdfUrl; }
}
