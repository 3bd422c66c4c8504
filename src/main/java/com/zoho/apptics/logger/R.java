package com.zoho.apptics.logger;

public final class R {
    private R(){
    }

}
