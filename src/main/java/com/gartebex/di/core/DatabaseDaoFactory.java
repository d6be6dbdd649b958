package com.gartebex.di.core;

import com.gartebex.data.database.InfoDatabase;
import com.gartebex.domain.network.LocalStorage;

public final class DatabaseDaoFactory implements c.a.c_2 {
  private final LocationModule module;

  private final e.a.a<InfoDatabase> databaseProvider;

  public DatabaseDaoFactory(LocationModule module,
      e.a.a<InfoDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Object get() {
    InfoDatabase database = databaseProvider.get();
    return new LocalStorage(database.addressDao(), database.orderDao(), database.infoDao());
  }
}
