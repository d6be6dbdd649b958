/*
 * Wraps the path of a ChatInfo DTO in a ConnectionPath. The mapper holds no state, so the shared
 * INSTANCE serves every call.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.ChatInfo;
import com.gartebex.model.ConnectionPath;

import io.reactivex.rxjava3.functions.Function;

public final class LocationMapper implements Function<ChatInfo, ConnectionPath> {
    public static final LocationMapper INSTANCE = new LocationMapper();

    private LocationMapper() {
    }

    @Override
    public final ConnectionPath apply(ChatInfo it) {
        return new ConnectionPath(it.getPath());
    }
}
