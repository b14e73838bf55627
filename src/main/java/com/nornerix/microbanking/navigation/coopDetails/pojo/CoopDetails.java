package com.nornerix.microbanking.navigation.coopDetails.pojo;

import java.io.Serializable;

public class CoopDetails implements Serializable {
    private String title;
    private String file;

    public String getTitle() {
        return title;
    }

    public String getFile() {
        return file;
    }
}
