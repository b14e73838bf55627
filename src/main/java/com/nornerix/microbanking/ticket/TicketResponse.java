/*
 * Gson target for the ticket list reply: a details array of tickets, each with a title, a date and
 * a numeric amount.
 */
package com.nornerix.microbanking.ticket;

import java.util.List;

public class TicketResponse {
    List<Ticket> details;

    static class Ticket {
        String title, date;
        double amount;
    }
}
