// Stands in for AMap search SDK's com.amap.api.services.core.AMapException, the checked error of a
// search request. The places-file stand-ins never throw it.
package com.amap.api.services.core;

public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;
}
