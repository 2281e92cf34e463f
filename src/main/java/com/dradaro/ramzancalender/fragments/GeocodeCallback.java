package com.dradaro.ramzancalender.fragments;

import android.location.Geocoder;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Hands each geocoding result list, together with the stored callback, to
 * GetLocationFragment.deliverCity.
 */
public final class GeocodeCallback implements Geocoder.GeocodeListener {
    public final Function1 callback;

    public GeocodeCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onGeocode(List list) {
        GetLocationFragment.deliverCity(list, callback);
    }
}
