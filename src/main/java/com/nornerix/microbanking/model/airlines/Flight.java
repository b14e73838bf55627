/*
 * One flight offer inside FlightAvailability, filled by Gson. toString joins airline id, departure
 * and total amount with an "NPR " prefix, so the values A1, 07:30 and 4500 give "A1, 07:30, NPR
 * 4500.0". departure has no getter and appears only there.
 */
package com.nornerix.microbanking.model.airlines;

public class Flight {
    private String flightId, airlineId, departure;
    private double totalAmount, totalFeeTax, totalAgencyCommission;
    private int totalPassengerCount;

    public String getFlightId() { return flightId; }

    public String getAirlineId() { return airlineId; }

    public double getTotalAmount() { return totalAmount; }

    public double getTotalFeeTax() { return totalFeeTax; }

    public int getTotalPassengerCount() { return totalPassengerCount; }

    public double getTotalAgencyCommission() { return totalAgencyCommission; }

    @Override
    public String toString() {
        return airlineId + ", " + departure + ", NPR " + totalAmount;
    }
}
