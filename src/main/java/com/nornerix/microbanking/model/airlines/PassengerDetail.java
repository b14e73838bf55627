/*
 * Passenger and contact data for a booking, set through constructors and read through getters
 * only. ContactPerson holds the single contact for the whole booking, and Passenger holds one
 * traveller. Each traveller carries a full AirlinesNationality object, not a code string.
 */
package com.nornerix.microbanking.model.airlines;

import java.util.List;

public class PassengerDetail {
    private ContactPerson contactPerson;
    private List<Passenger> passengerList;

    public PassengerDetail(ContactPerson contactPerson, List<Passenger> passengerList) {
        this.contactPerson = contactPerson;
        this.passengerList = passengerList;
    }

    public ContactPerson getContactPerson() { return contactPerson; }

    public List<Passenger> getPassengerList() { return passengerList; }

    public static class ContactPerson {
        private String fullName, email, mobile;

        public ContactPerson(String fullName, String email, String mobile) {
            this.fullName = fullName;
            this.email = email;
            this.mobile = mobile;
        }

        public String getFullName() { return fullName; }

        public String getEmail() { return email; }

        public String getMobile() { return mobile; }
    }

    public static class Passenger {
        /**
         * adult is a String, not a count or flag, and is passed through unchanged.
         */
        private String title, firstName, lastName, adult, remarks;
        private AirlinesNationality nationality;

        /**
         * The argument order differs from the field order: nationality comes fourth, before adult
         * and remarks, and swapping the last two String arguments still compiles.
         */
        public Passenger(String title, String firstName, String lastName, AirlinesNationality nationality, String adult, String remarks) {
            this.title = title;
            this.firstName = firstName;
            this.lastName = lastName;
            this.nationality = nationality;
            this.adult = adult;
            this.remarks = remarks;
        }

        public String getTitle() { return title; }

        public String getFirstName() { return firstName; }

        public String getLastName() { return lastName; }

        public AirlinesNationality getNationality() { return nationality; }

        public String getAdult() { return adult; }

        public String getRemarks() { return remarks; }
    }
}
