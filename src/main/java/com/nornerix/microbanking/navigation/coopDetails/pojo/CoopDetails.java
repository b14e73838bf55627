/*
 * Title and relative file path of one coop detail item; Serializable so it can go into a Bundle.
 */
package com.nornerix.microbanking.navigation.coopDetails.pojo;

import java.io.Serializable;

public class CoopDetails implements Serializable {
    public String title;
    public String file;
}
