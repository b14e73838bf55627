/*
 * Outbound and inbound flight lists of an availability reply; either can be null.
 */
package com.nornerix.microbanking.model.airlines;

import java.util.List;

public class FlightAvailability {
    private List<Flight> outbound, inbound;

    public List<Flight> getOutbound() { return outbound; }

    public List<Flight> getInbound() { return inbound; }
}
