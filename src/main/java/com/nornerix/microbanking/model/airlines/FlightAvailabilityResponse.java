/*
 * Reply of getAvailableFlightListV1; the flight lists sit under detail.flightAvailability, and
 * either level can be null.
 */
package com.nornerix.microbanking.model.airlines;

public class FlightAvailabilityResponse {
    private Detail detail;

    public Detail getDetail() { return detail; }

    public static class Detail {
        private FlightAvailability flightAvailability;

        public FlightAvailability getFlightAvailability() { return flightAvailability; }
    }
}
