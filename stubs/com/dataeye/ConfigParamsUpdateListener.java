package com.dataeye;

/**
 * Stand-in for DataEye's ConfigParamsUpdateListener: told when an update has brought the
 * parameters.
 */
public interface ConfigParamsUpdateListener {

    void callback();
}
