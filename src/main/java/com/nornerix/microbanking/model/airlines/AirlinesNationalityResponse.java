/*
 * Nationality reply of getNationalityList; detail stays null when the field is absent.
 */
package com.nornerix.microbanking.model.airlines;

import java.util.List;

public class AirlinesNationalityResponse {
    private List<AirlinesNationality> detail;

    public List<AirlinesNationality> getDetail() { return detail; }
}
