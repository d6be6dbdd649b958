/*
 * Dagger factory that builds a LocalStorage from the address, order and info DAOs of the provided
 * InfoDatabase.
 */
package com.gartebex.di.core;

import com.gartebex.data.database.InfoDatabase;
import com.gartebex.domain.network.LocalStorage;

public final class DatabaseDaoFactory implements dagger.internal.Factory {
  private final LocationModule module;

  private final javax.inject.Provider<InfoDatabase> databaseProvider;

  public DatabaseDaoFactory(LocationModule module,
      javax.inject.Provider<InfoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    InfoDatabase database = databaseProvider.get();
    // All three DAOs come from the one database instance fetched in this call, passed in the
    // address, order, info order that the LocalStorage constructor takes.
    return new LocalStorage(database.addressDao(), database.orderDao(), database.infoDao());
  }
}
