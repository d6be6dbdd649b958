package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.DriverLocationNetworkModel;
import com.gartebex.model.Driver;
import com.gartebex.model.Point2;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps driver location models to Driver objects, one per entry, keeping input order.
 */
public final class DriversMapper implements Function<List<DriverLocationNetworkModel>, List<Driver>> {
    public static final DriversMapper INSTANCE = new DriversMapper();

    @Override
    public final List<Driver> apply(List<DriverLocationNetworkModel> o) {
        List<DriverLocationNetworkModel> driversList = (List<DriverLocationNetworkModel>) o;
        ArrayList<Driver> list = new ArrayList<>(driversList.size());
        for (DriverLocationNetworkModel driver : driversList) {
            long id = driver.getId();
            Point2 location = ModelMapper.toDomainCoordinate(driver.getLocation());
            // random bearing in degrees
            double bearing = Math.random() * 360;
            // The bearing is in [0, 360) and is redrawn on every call, even for the same input.
            list.add(new Driver(id, location, bearing));
        }
        return list;
    }

    private DriversMapper() {}
}
